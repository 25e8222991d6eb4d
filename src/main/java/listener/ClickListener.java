package listener;

import android.view.View;

/**
 * A click listener that ignores a second click on the same view within half a second (unless made
 * with false). Subclasses handle onViewClick, or take onClick over themselves.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final boolean ignoreRepeats;
    private long lastClickTime = 0;
    private int lastViewId = View.NO_ID;

    public ClickListener() {
        this(true);
    }

    public ClickListener(boolean ignoreRepeats) {
        this.ignoreRepeats = ignoreRepeats;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (ignoreRepeats && v.getId() == lastViewId && now - lastClickTime < INTERVAL) {
            return;
        }
        lastViewId = v.getId();
        lastClickTime = now;
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
