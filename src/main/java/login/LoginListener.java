package login;

/**
 * Results of a login flow. One-click (carrier) login reports onLoginFailed / onOtherLogin /
 * onTokenReceived, number verification reports onSuccess / onError / onCancel, both end with
 * onFinish; a third-party (WeChat) login reports saveCredentials or a retry of the phone login.
 * Every method does nothing unless overridden, so each caller implements only its own results.
 */
public interface LoginListener {
    default void onLoginFailed(String message) {
    }

    default void onOtherLogin() {
    }

    default void onTokenReceived(String uid, String token) {
    }

    default void onSuccess(String first, String second) {
    }

    default void onError(String reason) {
    }

    default void onCancel() {
    }

    default void onFinish() {
    }

    default void saveCredentials(String accessToken, String openId) {
    }

    default void retryPhoneLogin() {
    }

    default void retryPhoneLoginWithMessage(String message) {
    }
}
