// Part of the stand-in for the shape-view library the app uses (not served by the registry): the
// background a shape view draws, a solid colour or a left-to-right gradient with rounded corners.
package com.braletia.shape;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class Shape {
    int solidColor;
    int startColor;
    int endColor;
    float topLeftRadius;
    float topRightRadius;
    float bottomLeftRadius;
    float bottomRightRadius;

    /**
     * Sets the view's background: the gradient when a start or end colour is set, else the solid
     * colour, or the colour of a plain colour background the view already has.
     */
    void applyTo(View view) {
        if (solidColor == 0 && view.getBackground() instanceof ColorDrawable) {
            solidColor = ((ColorDrawable) view.getBackground()).getColor();
        }
        GradientDrawable drawable = new GradientDrawable();
        if (startColor != 0 || endColor != 0) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{startColor, endColor});
        } else {
            drawable.setColor(solidColor);
        }
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        view.setBackground(drawable);
    }
}
