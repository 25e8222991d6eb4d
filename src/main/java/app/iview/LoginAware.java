package app.iview;

/**
 * A screen part told whether the user is logged in when it is created.
 */
public interface LoginAware {
    void onLoggedIn();

    void onLoggedOut();
}
