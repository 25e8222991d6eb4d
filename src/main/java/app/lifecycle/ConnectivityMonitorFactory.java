/*
 * Chooses the connectivity monitor for a context. When the ACCESS_NETWORK_STATE permission is
 * granted it returns a broadcast-based monitor wired to the listener, otherwise a no-op monitor,
 * and it logs the choice when debug logging is on for the ConnectivityMonitor tag.
 */
package app.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements MonitorFactory {


    @Override
    public ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener connectivityListener) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            Log.d("ConnectivityMonitor", permissionGranted ?
                    "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor" :
                    "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        // Without the permission, the listener is not passed on to any monitor.
        return permissionGranted ? new ConnectivityBroadcastMonitor(context, connectivityListener) :
                new NoOpConnectivityMonitor();
    }
}
