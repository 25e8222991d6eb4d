// Stand-in for the shape-view library's EditText (not served by the registry); the app uses it as a plain
// EditText.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AnsenEditText extends EditText {
    public AnsenEditText(Context context) {
        super(context);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
