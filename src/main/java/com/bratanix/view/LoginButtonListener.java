/*
 * Handles a tap on the login button. It records the click in the shared session and, while the
 * privacy box is unchecked, shows the configured toast and stops. Otherwise it starts the login,
 * reports a "clickOnLogin" event with the button text, and launches the authorization routine
 * chosen by the activity's auth type. Every exception is swallowed, so a tap never throws out of
 * the handler.
 */
package com.bratanix.view;

import android.view.View;
import android.widget.Toast;

import com.g.bratanix.cta.CallbackWrapper;
import com.g.bratanix.cta.CtaSession;
import com.g.bratanix.cta.GyReporter;
import com.g.bratanix.cta.GyUtils;

/**
 * 登录按钮监听
 */
final class LoginButtonListener implements View.OnClickListener {
    public final ELoginActivity activity;

    public LoginButtonListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The click is recorded before the privacy check, so taps that are refused are still
            // counted.
            CtaSession.getInstance().onLoginButtonClick();
            if (!ELoginActivity.getPrivacyCheckBox(activity).isChecked()) {
                Toast.makeText(activity, ELoginActivity.getUiConfig(activity).getPrivacyUnCheckedToastText(), Toast.LENGTH_SHORT).show();
                return;
            }

            ELoginActivity.startLogin(activity);
            //上报点击登录操作的埋点
            String btnText = ELoginActivity.getLoginText(activity);
            try {
                // The report has its own try, so a reporting failure cannot stop the authorization
                // step below.
                CallbackWrapper wrapper = CallbackWrapper.create(GyUtils.getReportType(CtaSession.getInstance().appId),
                        CtaSession.getInstance().appId, CtaSession.getInstance().sessionId,
                        true, "", btnText, System.currentTimeMillis(), "");
                wrapper.action = "clickOnLogin";
                GyReporter.report(wrapper);
            } catch (Throwable ignored) {
            }

            // Auth types 1, 2 and 3 each apply the stored auth parameter and then start their own
            // routine; any other value starts nothing after startLogin.
            int authType = ELoginActivity.getAuthType(activity);
            if (authType == 2) {
                ELoginActivity.applyAuthParam(activity, ELoginActivity.getAuthParam(activity));
                ELoginActivity.startUnicomAuth(activity);
            } else if (authType == 3) {
                ELoginActivity.applyAuthParam(activity, ELoginActivity.getAuthParam(activity));
                ELoginActivity.startTelecomAuth(activity);
            } else if (authType == 1) {
                ELoginActivity.applyAuthParam(activity, ELoginActivity.getAuthParam(activity));
                ELoginActivity.startCmccAuth(activity);
            }
        } catch (Throwable e) {
        }
    }

}
