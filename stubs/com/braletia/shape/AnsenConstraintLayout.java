// Stand-in for the shape-view library's ConstraintLayout (not served by the registry): a
// ConstraintLayout whose background has the corner radii set, applied by p().
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AnsenConstraintLayout extends ConstraintLayout {
    private final Shape shape = new Shape();

    public AnsenConstraintLayout(Context context) {
        super(context);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopLeftRadius(int radius) {
        shape.topLeftRadius = radius;
    }

    public void setTopRightRadius(int radius) {
        shape.topRightRadius = radius;
    }

    public void setBottomLeftRadius(int radius) {
        shape.bottomLeftRadius = radius;
    }

    public void setBottomRightRadius(int radius) {
        shape.bottomRightRadius = radius;
    }

    /** Applies the radii set so far to the background. */
    public void p() {
        shape.applyTo(this);
    }
}
