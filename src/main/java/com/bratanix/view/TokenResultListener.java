/*
 * Receives the login token result. When the JSON has a "token" field, the listener wraps the built
 * token in a result with verifyType 0 and an expiry two minutes ahead, and passes it to the
 * session's result listener with code 30000. It then reports timing and sends verification
 * parameters to the sensor collector. A null result, or one without a token, goes to notifyFailure
 * with -40102.
 */
package com.bratanix.view;

import com.cmic.sso.sdk.auth.TokenListener;

import com.bratanix.GyCallBackWrapper;
import com.g.bratanix.cta.CtaSession;
import com.g.bratanix.cta.GyReporter;
import com.g.bratanix.cta.GyUtils;
import com.g.bratanix.g.SensorCollector;

import org.json.JSONObject;

/**
 * token 返回结果监听
 */
final class TokenResultListener implements TokenListener {
    public final ELoginActivity activity;

    public TokenResultListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(int index, JSONObject paramObject) {
        if (paramObject != null && paramObject.has("token")) {
            // Records whether the success result reached the listener, so a later failure in
            // reporting or collection does not also send an error.
            boolean delivered = false;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                String accessCode = paramObject.getString("token");
                JSONObject resultObject = new JSONObject();
                resultObject.put("verifyType", 0);
                JSONObject dataObject = new JSONObject();
                String final_token = ELoginActivity.buildToken(accessCode, "", String.valueOf(CtaSession.getInstance().appId), "" + CtaSession.getInstance().appId);
                dataObject.put("token", final_token);
                // The expiry is 120000 ms after the response was handled; for example, a response
                // at 1000000 expires at 1120000.
                long expiredTime = currentTimeMillis + 120000L;
                dataObject.put("expiredTime", expiredTime);
                resultObject.put("data", dataObject);


                CtaSession.getInstance().resultListener.onResult(30000, resultObject.toString());
                delivered = true;
                // Elapsed time runs from the login start time recorded by the activity to the
                // moment this response was handled.
                GyReporter.reportTokenResult(true, paramObject.opt("resultCode"), ELoginActivity.getLoginText(activity),
                        GyUtils.buildElapsedJson(currentTimeMillis - ELoginActivity.getStartTime(activity))
                                .put("action", "GetTokenComplete").toString());

                JSONObject params = ELoginActivity.buildVerifyParams(ELoginActivity.getLoginText(activity), accessCode, expiredTime);
                SensorCollector.getInstance().collect(1, params, new GyCallBackWrapper(new TokenCallback(this)));

            } catch (Throwable e) {
                e.toString();
                // Any JSON or callback error after a token arrived, before the success result is
                // delivered, is reported as -40102 with the exception.
                if (!delivered) {
                    ELoginActivity.notifyError(activity, "-40102", "数据格式异常", e);
                }
            }
        } else {
            ELoginActivity.notifyFailure(activity, "-40102", paramObject);
        }
    }

}
