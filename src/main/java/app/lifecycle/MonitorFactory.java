/*
 * Builds the connectivity monitor that reports changes to the given listener.
 */
package app.lifecycle;

import android.content.Context;

public interface MonitorFactory {
    ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener listener);
}
