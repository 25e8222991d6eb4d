/*
 * Supplies a Drawable; TouchOverlay uses this type for its icon.
 */
package app.maptool;

import android.graphics.drawable.Drawable;

public interface OverlayDrawable {
    Drawable getDrawable();
}
