/*
 * Pans the image sideways. An animator created on attach sweeps offset from −1 to 1 and back
 * forever, invalidating on each frame, and onDraw turns offset into a horizontal shift of the
 * enlarged image. Detaching cancels and drops the animator, and the next attach builds a new one.
 */
package com.bravatro.kiwi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that slowly moves left and right while the view is attached: the picture is drawn a
 * little enlarged and shifted back and forth within the margin that leaves.
 */
public class LeftRightMoveImageView extends AppCompatImageView {
    private static final float SCALE = 1.2f;
    private static final long DURATION = 8000;
    private ValueAnimator animator;
    private float offset;

    public LeftRightMoveImageView(Context context) {
        super(context);
    }

    public LeftRightMoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightMoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // -1 is the far left, 1 the far right.
        animator = ValueAnimator.ofFloat(-1f, 1f);
        // One sweep takes 8 s; with REVERSE the next sweep goes back, so a full left-right-left
        // cycle takes 16 s.
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // Scaling by 1.2 about the centre makes the drawing area 20% wider, so it overhangs by a
        // tenth of the width on each side. The shift is at most that overhang, so no edge shows:
        // at width 500 the overhang is 50 and the shift runs from −50 to 50.
        canvas.translate(offset * getWidth() * (SCALE - 1f) / 2f, 0);
        // Because it is applied after the translate, the scale works about the view centre and the
        // shift stays in screen pixels.
        canvas.scale(SCALE, SCALE, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
