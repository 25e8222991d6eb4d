package login;

/**
 * Ends login flows and registers the listener for third-party login results.
 */
public class LoginUtil {

    /** Closes the one-click login flow the listener belongs to. */
    public static void onFinish(LoginListener listener) {
        LoginManager.getInstance().finish(listener);
    }

    /** A cancelled number verification ends like any other. */
    public static void handleCancel(LoginListener listener) {
        listener.onFinish();
        LoginManager.getInstance().finish(listener);
    }

    /** The listener that third-party (WeChat) login results go to while the login screen runs. */
    public static void register(LoginListener listener) {
        LoginManager.getInstance().setThirdLoginListener(listener);
    }
}
