// Stand-in for the shape-view library's RelativeLayout (not served by the registry): a RelativeLayout
// whose background is a gradient from the start to the end colour, or else a solid colour, applied by a().
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {
    private final Shape shape = new Shape();

    public AnsenRelativeLayout(Context context) {
        super(context);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartColor(int color) {
        shape.startColor = color;
    }

    public void setEndColor(int color) {
        shape.endColor = color;
    }

    public void setSolidColor(int color) {
        shape.solidColor = color;
    }

    /** Applies the colours set so far to the background. */
    public void a() {
        shape.applyTo(this);
    }
}
