// Stand-in for the one-click login SDK's carrier auth page (the SDK is not served by any registry).
// Carrier login is unavailable here: start() fails the login callback at once instead of showing the
// page, and the carrier auth calls fail the same way.
package com.bratanix.view;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import com.g.bratanix.cta.CtaSession;
import com.g.bratanix.cta.ELoginCallback;
import com.g.bratanix.cta.ELoginThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three carrier auth calls and both notify methods end in fail(), which reports code 30006 to
 * the session's stored login callback, if one is set, and then finishes the page. notifyError
 * passes on its own message, and the others pass the fixed one. buildToken returns the access code
 * unchanged.
 */
public class ELoginActivity extends Activity {
    static final int E_VERIFY_FAIL = 30006;
    static final String E_VERIFY_FAIL_MSG = "一键登录失败";

    private CompoundButton privacyCheckBox;
    private String loginText;
    private int authType;
    private Object authParam;
    private long startTime;

    public static void start(Context context, ELoginCallback callback) {
        if (callback != null) {
            callback.notifyFailed(E_VERIFY_FAIL, E_VERIFY_FAIL_MSG);
        }
    }

    public static CompoundButton getPrivacyCheckBox(ELoginActivity activity) {
        return activity.privacyCheckBox;
    }

    public static ELoginThemeConfig getUiConfig(ELoginActivity activity) {
        return CtaSession.getInstance().themeConfig;
    }

    public static void startLogin(ELoginActivity activity) {
        activity.startTime = System.currentTimeMillis();
    }

    public static String getLoginText(ELoginActivity activity) {
        return activity.loginText;
    }

    public static int getAuthType(ELoginActivity activity) {
        return activity.authType;
    }

    public static Object getAuthParam(ELoginActivity activity) {
        return activity.authParam;
    }

    public static void applyAuthParam(ELoginActivity activity, Object param) {
        activity.authParam = param;
    }

    public static void startUnicomAuth(ELoginActivity activity) {
        fail(activity, E_VERIFY_FAIL_MSG);
    }

    public static void startTelecomAuth(ELoginActivity activity) {
        fail(activity, E_VERIFY_FAIL_MSG);
    }

    public static void startCmccAuth(ELoginActivity activity) {
        fail(activity, E_VERIFY_FAIL_MSG);
    }

    public static String buildToken(String accessCode, String extra, String appId, String key) {
        return accessCode;
    }

    public static long getStartTime(ELoginActivity activity) {
        return activity.startTime;
    }

    public static JSONObject buildVerifyParams(String loginText, String accessCode, long expiredTime) {
        JSONObject params = new JSONObject();
        try {
            params.put("loginText", loginText);
            params.put("accessCode", accessCode);
            params.put("expiredTime", expiredTime);
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static void notifyError(ELoginActivity activity, String code, String msg, Throwable error) {
        fail(activity, msg);
    }

    public static void notifyFailure(ELoginActivity activity, String code, JSONObject result) {
        fail(activity, E_VERIFY_FAIL_MSG);
    }

    private static void fail(ELoginActivity activity, String msg) {
        ELoginCallback callback = CtaSession.getInstance().eLoginCallback;
        if (callback != null) {
            callback.notifyFailed(E_VERIFY_FAIL, msg);
        }
        activity.finish();
    }
}
