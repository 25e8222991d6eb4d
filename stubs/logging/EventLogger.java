// Stand-in for an analytics SDK's event logger (not served by any registry), under the name
// app/script/ActionCall uses for it. It sends nothing anywhere: each recorded event goes to the
// log.
package logging;

import android.content.Context;
import android.util.Log;

public final class EventLogger {
    private static EventLogger instance;

    private EventLogger() {
    }

    /** One logger per process; the context is not needed to record. */
    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void record(String event, String value) {
        Log.i("EventLogger", event + "=" + value);
    }
}
