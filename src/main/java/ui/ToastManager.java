/*
 * A lazily created singleton builds each short toast from a layout inflated from the caller's
 * resource ids, and writes the message into the given text view. When that view is not found, the
 * toast keeps the platform's default look.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages in the app's own toast layout.
 */
public class ToastManager {
    private static ToastManager instance;

    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    /**
     * x and y below 0 keep the default offsets.
     */
    public void show(Context context, String msg, int layoutId, int textViewId, int gravity, int x, int y) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView text = view.findViewById(textViewId);
        if (text != null) {
            text.setText(msg);
            toast.setView(view);
        }
        // A negative x or y keeps the toast's current offset on that axis, so -1 leaves it as it
        // was while 0 puts the toast right at the gravity edge.
        toast.setGravity(gravity, x >= 0 ? x : toast.getXOffset(), y >= 0 ? y : toast.getYOffset());
        toast.show();
    }
}
