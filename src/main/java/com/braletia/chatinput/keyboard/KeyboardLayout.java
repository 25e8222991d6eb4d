/*
 * Detects the soft keyboard from global layout passes. While attached, every layout of the view
 * tree compares the root view's height with the bottom of the window's visible frame and treats a
 * large enough gap as the keyboard. Only changes of that state reach the listener, and
 * keyboardShowing keeps the last state so isKeyboardShowing can be asked at any time.
 */
package com.braletia.chatinput.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the window's visible area and tells its listener when the soft keyboard comes up or goes
 * away, with the keyboard's height.
 */
public class KeyboardLayout extends FrameLayout {
    public interface KeyboardListener {
        void onKeyboardChanged(boolean showing, int keyboardHeight);
    }

    private KeyboardListener keyboardListener;
    private boolean keyboardShowing = false;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int windowHeight = getRootView().getHeight();
            // Whatever the visible frame leaves below it: a root height of 2000 with a visible
            // bottom of 1200 gives 800, which is over 2000 / 4 = 500, so the keyboard counts as
            // showing.
            int keyboardHeight = windowHeight - visible.bottom;
            // Less than a quarter of the window is taken by bars, not a keyboard.
            boolean showing = windowHeight > 0 && keyboardHeight > windowHeight / 4;
            // Layout passes repeat often, so the listener hears only transitions, and a hidden
            // keyboard is reported with height 0.
            if (showing != keyboardShowing) {
                keyboardShowing = showing;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(showing, showing ? keyboardHeight : 0);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach, so a detached layout gets no
        // callbacks and leaves no entry in the observer.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
