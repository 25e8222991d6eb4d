package style;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives a view a rounded background of one colour that casts a shadow.
 */
public class ViewStyler {
    /**
     * radius and shadowRadius in px. The shadow is the view's elevation shadow, which Android casts
     * around the view, so dx and dy (an offset) are not applied.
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
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
    }
}
