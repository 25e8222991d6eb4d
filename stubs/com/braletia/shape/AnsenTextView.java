// Stand-in for the shape-view library's TextView (not served by the registry); the app uses it as a plain
// TextView.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {
    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
