/*
 * Registers a connectivity broadcast receiver on onStart and removes it on onStop, reporting to
 * the listener only when the connected flag actually flips. The flag is sampled at onStart, so the
 * broadcast delivered right after registration stays silent unless the state really differs.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Listens for connectivity broadcasts between onStart and onStop and tells the listener when the
 * connected state changes.
 */
public class ConnectivityBroadcastMonitor implements ConnectivityMonitor {
    private static final String TAG = "ConnectivityMonitor";

    private final Context context;
    private final ConnectivityListener listener;
    private boolean isConnected;
    private boolean isRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = isConnected;
            isConnected = isConnected(context);
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
        }
    };

    public ConnectivityBroadcastMonitor(Context context, ConnectivityListener listener) {
        // Holding the application context means register and unregister always use the same
        // long-lived context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a connectivity service the device is treated as online, as with the read
            // failure below.
            return true;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as offline.
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            // Reading the state can fail on some devices; assume connected then.
            Log.w(TAG, "Failed to determine connectivity status", e);
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        // Repeated onStart calls register only once.
        if (isRegistered) {
            return;
        }
        isConnected = isConnected(context);
        try {
            context.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Set only after a successful registration, so after a SecurityException onStop skips
            // the unregister call.
            isRegistered = true;
        } catch (SecurityException e) {
            Log.w(TAG, "Failed to register", e);
        }
    }

    @Override
    public void onStop() {
        if (!isRegistered) {
            return;
        }
        context.unregisterReceiver(connectivityReceiver);
        isRegistered = false;
    }

    @Override
    public void onDestroy() {
    }
}
