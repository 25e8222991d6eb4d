package com.bravatro.kiwi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * A background picture that fills the view's height and drifts slowly from its left edge to its
 * right edge and back, when it is wider than the view.
 */
public class LeftRightMoveImageView extends ImageView {
    /** Milliseconds per screen width travelled. */
    private static final long MILLIS_PER_WIDTH = 8000;

    private final Matrix drawMatrix = new Matrix();
    private ValueAnimator animator;
    private float scale = 1f;

    public LeftRightMoveImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public LeftRightMoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public LeftRightMoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        restart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void restart() {
        stop();
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        scale = Math.max((float) height / drawable.getIntrinsicHeight(), (float) width / drawable.getIntrinsicWidth());
        float travel = drawable.getIntrinsicWidth() * scale - width;
        moveTo(0);
        if (travel < 1 || !isAttachedToWindow()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, -travel);
        animator.setDuration((long) (MILLIS_PER_WIDTH * travel / width));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float x) {
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(x, 0);
        setImageMatrix(drawMatrix);
    }
}
