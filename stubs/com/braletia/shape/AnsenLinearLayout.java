// Stand-in for the shape-view library's LinearLayout (not served by the registry); the app uses it as a plain
// LinearLayout.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnsenLinearLayout extends LinearLayout {
    public AnsenLinearLayout(Context context) {
        super(context);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
