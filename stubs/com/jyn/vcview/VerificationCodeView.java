// Stand-in for the verification-code input library the app uses (not served by the registry): a row
// of one-character boxes (EditTexts, the first is child 0). Typing a character moves on to the next
// box, deleting in an empty box goes back to the previous one. The listener hears every change
// (onTextChange) and the whole code once every box is filled (onComplete).
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {
    /** Number of boxes. */
    public static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        /** The code changed; content is what has been typed so far. */
        void onTextChange(View view, String content);

        /** Every box is filled; content is the whole code. */
        void onComplete(View view, String content);
    }

    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = createBox(i);
            addView(boxes[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private EditText createBox(final int index) {
        final EditText box = new EditText(getContext());
        box.setGravity(Gravity.CENTER);
        box.setSingleLine(true);
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && index < CODE_LENGTH - 1) {
                    boxes[index + 1].requestFocus();
                }
                onCodeChanged();
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    private void onCodeChanged() {
        if (listener == null) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        listener.onTextChange(this, code.toString());
        if (code.length() == CODE_LENGTH) {
            listener.onComplete(this, code.toString());
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
