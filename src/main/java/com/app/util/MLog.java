/*
 * Thin wrappers over android.util.Log that write only while the public debug flag is true; the
 * one-argument forms use the tag "app".
 */
package com.app.util;

import android.util.Log;

/**
 * App log: writes through android.util.Log while debug is on.
 */
public class MLog {
    public static boolean debug = true;
    private static final String TAG = "app";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
