package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone with a pattern (off/on durations in ms) repeating from an index, and cancels it.
 */
public final class VirateUtil {

    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void virateCancle(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
