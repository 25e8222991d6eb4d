// Stand-in for the one-click login SDK's carrier-login session (the SDK is not served by any registry).
// One-click (carrier) login is unavailable here: every precondition check fails through the caller's
// failure callback, so the app falls back to its own phone + SMS login.
package com.g.bratanix.cta;

import android.content.Context;
import android.util.Log;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.bratanix.core.GyConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CtaSession {
    /** Text the SDK gives when no carrier login can be done from this device and network. */
    public static final String UNAVAILABLE_MSG = "当前网络环境不适合执行该操作";

    private static final CtaSession INSTANCE = new CtaSession();

    public AuthPageListener authPageListener;
    public ELoginCallback eLoginCallback;
    public long startTime;
    public ELoginThemeConfig themeConfig;
    public final Map<String, AuthRegisterViewConfig> registerViewConfigs = new LinkedHashMap<>();
    public AuthPageController authPageController;
    public String loginId;
    public boolean eLoginDebug;
    public String appId;
    public String sessionId;
    public ResultListener resultListener;
    private boolean privacyChecked;

    public static CtaSession getInstance() {
        return INSTANCE;
    }

    public static boolean checkCallBack(GyCallBack callBack) {
        return callBack != null;
    }

    /** The SDK is never initialised here (no app key), so carrier login can't start. */
    public boolean checkPrecondition(Context context, int code, String action, GyCallBack callBack) {
        if (context == null || !GyConfig.isInited()) {
            notifyError(callBack, code, "-20200", UNAVAILABLE_MSG);
            return false;
        }
        return true;
    }

    public static void notifyError(GyCallBack callBack, int code, String errorCode, String msg) {
        Log.d("CtaSession", code + " " + errorCode + " " + msg);
        if (callBack != null) {
            callBack.onFailed(GYResponse.obtain(false, code, msg));
        }
    }

    public String getLoginId() {
        return loginId;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public void onLoginButtonClick() {
    }

    public void onPrivacyCheckBoxClick(boolean checked) {
        privacyChecked = checked;
    }

    /** The auth page as the SDK drives it. */
    public interface AuthPageController {
        void finish();

        void stop();
    }

    /** Receives the carrier token result. */
    public interface ResultListener {
        void onResult(int code, String result);
    }
}
