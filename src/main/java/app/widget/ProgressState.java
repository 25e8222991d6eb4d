package app.widget;

/**
 * Whether a progress dialog of the app is on screen.
 */
public class ProgressState {
    private static boolean showing = false;

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
