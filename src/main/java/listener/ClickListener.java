package listener;

import android.view.View;

/**
 * A click listener that ignores a second click on the same view within half a second.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClickTime = 0;
    private int lastViewId = View.NO_ID;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (v.getId() == lastViewId && now - lastClickTime < INTERVAL) {
            return;
        }
        lastViewId = v.getId();
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
