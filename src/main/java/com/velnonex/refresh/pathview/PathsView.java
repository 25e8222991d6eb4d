/*
 * View that draws a PathsDrawable. Path data arrives through setPaths, or from a String tag once
 * the view is inflated. onMeasure sizes the view to the paths' width and height plus padding.
 * onLayout fits the drawable to the padded content area, and onDraw paints it.
 */
package com.velnonex.refresh.pathview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import paths.PathsDrawable;

public class PathsView extends View {
    public PathsDrawable pathDrawable = new PathsDrawable();

    public PathsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PathsView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr, 0);
    }

    public PathsView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context, attr, defStyle);
    }

    public final void init(Context context, AttributeSet attr, int defStyle) {
        pathDrawable = new PathsDrawable();
    }

    public void setPaths(String... data) {
        pathDrawable.setPaths(data);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathDrawable.draw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A String tag set in the layout is used as path data, so paths can be declared without
        // code.
        if (getTag() instanceof String) {
            setPaths(getTag().toString());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Math.max stops the bounds from inverting. For example, with a width of 10 and left and
        // right padding of 8 each, the right edge is 10 − 8 = 2, which is raised to 8, giving
        // empty bounds.
        pathDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                Math.max(r - l - getPaddingRight(), getPaddingLeft()),
                Math.max(b - t - getPaddingBottom(), getPaddingTop()));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // resolveSize applies the measure spec to the wanted size. For example, 100 px of paths
        // plus 10 px padding on each side wants 120; under AT_MOST 80 the view gets 80, under
        // EXACTLY it gets the spec size.
        setMeasuredDimension(resolveSize(pathDrawable.getPathsWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(pathDrawable.getPathsHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
