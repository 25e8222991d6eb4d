/*
 * Overlay contract: refresh, handle touch events, get or set an OverlayDrawable icon, and close.
 */
package app.maptool;

import android.view.MotionEvent;

public interface TouchOverlay {
    void refresh();
    boolean onTouchEvent(MotionEvent mMotionEvent);
    OverlayDrawable getIcon();
    void setIcon(OverlayDrawable icon);
    void close();
}
