// Stand-in for an analytics SDK's tracker (not served by any registry), under the name
// app/script/ActionCall uses for it. Nothing in the app hands it a context, so it holds none.
package tracking;

import android.content.Context;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Always null: the app never gives the tracker a context. */
    public Context getContext() {
        return null;
    }
}
