package login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bratanix.CloudVerifyCallBack;
import com.bratanix.GYManager;
import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;
import com.cmic.sso.sdk.AuthRegisterViewConfig;

import org.json.JSONObject;

/**
 * Login through the one-click login SDK (GYManager): carrier one-click login, and verification that
 * a number belongs to this phone. Results go to a {@link LoginListener}.
 */
public class LoginManager {
    /** Milliseconds the SDK may take for a pre-login. */
    private static final int PRE_LOGIN_TIMEOUT = 5000;

    private static LoginManager instance;

    private LoginListener current;
    private LoginListener thirdLoginListener;
    private boolean started;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Context context) {
        GYManager.getInstance().init(context);
    }

    /** Starts a pre-login at launch, so a later one-click login can open its page at once. */
    public void register() {
        GYManager.getInstance().ePreLogin(PRE_LOGIN_TIMEOUT, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
            }

            @Override
            public void onFailed(GYResponse response) {
            }
        });
    }

    /**
     * One-click login: pre-login, then the carrier's auth page with the app's views. The carrier
     * token goes to onTokenReceived; "switch account" to onOtherLogin; any failure to onLoginFailed.
     * onFinish follows every result except a token, which the caller ends itself.
     */
    public void login(Context context, final LoginUiParams params, final LoginListener listener) {
        current = listener;
        final GYManager manager = GYManager.getInstance();
        if (manager.isPreLoginResultValid()) {
            openAuthPage(manager, params, listener);
            return;
        }
        manager.ePreLogin(PRE_LOGIN_TIMEOUT, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                openAuthPage(manager, params, listener);
            }

            @Override
            public void onFailed(GYResponse response) {
                listener.onLoginFailed(response.getMsg());
                listener.onFinish();
            }
        });
    }

    private void openAuthPage(GYManager manager, LoginUiParams params, final LoginListener listener) {
        if (params.otherLoginButton != null) {
            manager.addRegisterViewConfig("other_login", new AuthRegisterViewConfig(params.otherLoginButton));
        }
        if (params.titleView != null) {
            manager.addRegisterViewConfig("title", new AuthRegisterViewConfig(params.titleView));
        }
        manager.eAccountLogin(params.themeConfig, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                String token = readToken(response.getMsg());
                if (TextUtils.isEmpty(token)) {
                    listener.onLoginFailed(GYManager.MSG.E_VERIFY_FAIL_MSG);
                    listener.onFinish();
                } else {
                    listener.onTokenReceived(response.getGyuid(), token);
                }
            }

            @Override
            public void onFailed(GYResponse response) {
                if (response.getCode() == GYManager.MSG.E_SWITCH_ACCOUNT) {
                    listener.onOtherLogin();
                } else if (response.getCode() != GYManager.MSG.E_CANCEL) {
                    listener.onLoginFailed(response.getMsg());
                }
                listener.onFinish();
            }
        });
    }

    /** The token in the SDK's login result: {"data":{"token":...}}. */
    private static String readToken(String result) {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            return data == null ? null : data.optString("token", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Verifies that the number belongs to this phone: success yields the SDK's user id and its
     * verification token for the server.
     */
    public void requestLogin(String phone, final LoginListener listener) {
        current = listener;
        GYManager.getInstance().verify(phone, GYManager.VerifyType.CLOUD, null, new CloudVerifyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                listener.onSuccess(response.getGyuid(), response.getMsg());
                listener.onFinish();
            }

            @Override
            public void onFailed(GYResponse response) {
                if (response.getCode() == GYManager.MSG.PIC_VERIFY_CANCEL) {
                    listener.onCancel();
                    return;
                }
                listener.onError(response.getMsg());
                listener.onFinish();
            }

            @Override
            public void onSendVerifyCode(GYResponse response) {
            }

            @Override
            public void onFetchVerifyCodeSuccess(GYResponse response) {
            }
        });
    }

    /** Closes the SDK's auth page and drops the flow, if the listener's flow is the current one. */
    void finish(LoginListener listener) {
        if (listener != current) {
            return;
        }
        current = null;
        GYManager.getInstance().finishAuthActivity();
        GYManager.getInstance().cancelELogin();
    }

    /** The login screen is showing: third-party login results go to its listener. */
    public void start() {
        started = true;
    }

    /** The login screen is gone: third-party login results have no listener any more. */
    public void stop() {
        started = false;
        thirdLoginListener = null;
    }

    void setThirdLoginListener(LoginListener listener) {
        thirdLoginListener = listener;
    }

    /** The listener for third-party login results while the login screen runs, else null. */
    public LoginListener getThirdLoginListener() {
        return started ? thirdLoginListener : null;
    }
}
