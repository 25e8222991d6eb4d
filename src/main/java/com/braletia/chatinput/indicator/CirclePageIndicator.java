/*
 * Draws a row of dots for the ViewPager given to setViewPager, which registers this view as the
 * pager's page listener and reads the starting page. The dot count is read from the pager's
 * adapter on every measure and draw. onPageSelected only records the new page and redraws. Scroll
 * callbacks are ignored, so the highlight jumps to the selected page rather than sliding.
 */
package com.braletia.chatinput.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.util.DisplayHelper;

/**
 * One dot per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = DisplayHelper.dp2px(3);
    private final int gap = DisplayHelper.dp2px(8);
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unhooks from any previous pager first, so the old pager stops moving the highlight;
     * requestLayout is needed because the width depends on the new page count.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        // Zero with no pager or no adapter, which leaves the view at padding size with nothing
        // drawn.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public int getCurrentPage() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot of its diameter plus the gap: with radius 3dp and gap 8dp, five
        // pages need 5 × 14dp = 70dp plus padding.
        int width = getPaddingLeft() + getPaddingRight() + getCount() * (2 * radius + gap);
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius + gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // A single page gets no dots.
        if (count <= 1) {
            return;
        }
        float step = 2 * radius + gap;
        // Centre of the first dot, with the row centred in the view: width 100 with five dots of
        // step 14 gives (100 − 70) / 2 + 7 = 22, then 36, 50, 64 and 78.
        float left = (getWidth() - count * step) / 2f + step / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? 0xFF666666 : 0xFFBBBBBB);
            canvas.drawCircle(left + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
