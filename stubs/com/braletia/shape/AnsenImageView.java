// Stand-in for the shape-view library's ImageView (not served by the registry); the app uses it as a plain
// ImageView.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {
    public AnsenImageView(Context context) {
        super(context);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
