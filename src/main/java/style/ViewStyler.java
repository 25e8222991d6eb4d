package style;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives a view a rounded background of one colour with a soft shadow under it.
 */
public final class ViewStyler {

    /**
     * @param color        background colour
     * @param radius       corner radius in px
     * @param shadowColor  shadow colour
     * @param shadowRadius shadow size in px (used as the view's elevation)
     * @param dx           horizontal shadow offset in px (an elevation shadow has none)
     * @param dy           vertical shadow offset in px (an elevation shadow has none)
     */
    public static void setShadow(View view, int color, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        if (view == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
        view.setElevation(shadowRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }
}
