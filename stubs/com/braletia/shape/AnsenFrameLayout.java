// Stand-in for the shape-view library's FrameLayout (not served by the registry): a FrameLayout whose
// background is a gradient from the start to the end colour, applied by a().
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AnsenFrameLayout extends FrameLayout {
    private final Shape shape = new Shape();

    public AnsenFrameLayout(Context context) {
        super(context);
    }

    public AnsenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartColor(int color) {
        shape.startColor = color;
    }

    public void setEndColor(int color) {
        shape.endColor = color;
    }

    /** Applies the colours set so far to the background. */
    public void a() {
        shape.applyTo(this);
    }
}
