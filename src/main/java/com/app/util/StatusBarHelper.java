/*
 * Sets the status bar colour, lets content be laid out beneath the bar, and switches the bar's
 * icons between dark and light by changing the window's system UI flags.
 */
package com.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and text mode.
 */
public class StatusBarHelper {
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content under the status bar with stable
        // insets; this call replaces any flags already set.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * With translucent set, content is laid out under the status bar.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean translucent) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor only takes effect when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (translucent) {
            View decor = window.getDecorView();
            // Unlike fullScreen, the existing flags are kept and the layout flags are ORed in.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id, resolved here to the colour value.
        setStatusBarColor(activity, activity.getResources().getColor(colorRes), false);
    }

    /**
     * Dark text on a light bar when dark is true.
     */
    public static void setStatusBarTextMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons and clearing it gives light
            // ones; other flags are left as they were.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarDarkMode(Activity activity) {
        setStatusBarTextMode(activity, true);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setStatusBarTextMode(activity, false);
    }
}
