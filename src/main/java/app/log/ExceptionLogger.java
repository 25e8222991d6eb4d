package app.log;

import android.util.Log;

/**
 * Writes a caught exception, with its stack trace, to the log.
 */
public final class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
