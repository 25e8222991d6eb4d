/*
 * Converts dp to pixels and reads the full display height.
 */
package com.app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Pixel conversions and window sizes.
 */
public class DisplayHelper {
    public static int dp2px(int dp) {
        // Uses the system density and adds 0.5 before truncating, so it rounds to the nearest
        // pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts system decorations such as the navigation bar, so the height can
        // be larger than the app's window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
