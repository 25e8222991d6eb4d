// Stand-in for the analytics SDK's event logger (the SDK is not served by the registry): there is no
// analytics server here, so recorded values are only logged.
package logging;

import android.content.Context;
import android.util.Log;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void record(String key, String value) {
        Log.d("EventLogger", key + "=" + value);
    }
}
