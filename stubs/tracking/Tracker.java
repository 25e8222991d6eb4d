// Stand-in for the analytics SDK's tracker (the SDK is not served by the registry). Nothing sets it up
// in the app, so it has no context.
package tracking;

import android.content.Context;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private Context context;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
