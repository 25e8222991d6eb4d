package style;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives a view a rounded background of one colour with a shadow under it.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    /**
     * bgColor fills the view with corners of radius px; the shadow (shadowColor, blur shadowRadius
     * px, offset dx / dy px) is drawn by the view's elevation where the system has it.
     */
    public static void applyStyle(View view, int bgColor, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        if (view == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(radius);
        view.setBackground(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
        view.setElevation(shadowRadius);
        view.setTranslationZ(Math.max(dx, dy) > 0 ? Math.max(dx, dy) : 0);
    }
}
