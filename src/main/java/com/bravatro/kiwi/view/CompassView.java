/*
 * Draws a grey ring and a two-coloured needle centred in the view, with only the needle rotated by
 * the stored heading. setVal just stores the value and asks for a redraw, and onDraw works out
 * every size from the view's current width and height.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compass dial with a needle. setVal takes the heading (azimuth, degrees from north) and turns the
 * needle by its negative, so the red end keeps pointing north.
 */
public class CompassView extends View {
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint southPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float val;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(4);
        dialPaint.setColor(Color.GRAY);
        northPaint.setColor(Color.RED);
        southPaint.setColor(Color.DKGRAY);
    }

    public void setVal(float azimuth) {
        val = azimuth;
        invalidate();
    }

    public float getVal() {
        return val;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-side, so the ring's stroke stays inside the view:
        // a 200 × 300 view gives radius 90 at (100, 150).
        float radius = Math.min(cx, cy) * 0.9f;
        // Before layout the size is zero and nothing is drawn.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, dialPaint);
        canvas.save();
        // Rotates about the centre; the save and restore keep any later drawing unturned.
        canvas.rotate(-val, cx, cy);
        float half = radius * 0.12f;
        path.reset();
        // Each half of the needle is a triangle with its tip at 85% of the radius and a base 24%
        // of the radius wide at the centre. For radius 90 the north tip sits at y 73.5 and the
        // base spans ±10.8. The one Path is reset and reused for both halves.
        path.moveTo(cx, cy - radius * 0.85f);
        path.lineTo(cx - half, cy);
        path.lineTo(cx + half, cy);
        path.close();
        canvas.drawPath(path, northPaint);
        path.reset();
        path.moveTo(cx, cy + radius * 0.85f);
        path.lineTo(cx - half, cy);
        path.lineTo(cx + half, cy);
        path.close();
        canvas.drawPath(path, southPaint);
        canvas.restore();
    }
}
