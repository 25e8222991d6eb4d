/*
 * Draws one-pixel dividers in a RecyclerView in two matching steps: getItemOffsets reserves a
 * 1-pixel gap below or to the right of each item, and onDraw paints a rectangle into exactly that
 * gap for each attached child. Both branch on the orientation given to the constructor, so it has
 * to match the layout manager's orientation.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line of the given colour between the rows of a RecyclerView (below each row
 * for a vertical list, right of each item for a horizontal one).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Both methods use this value, so the reserved gap and the drawn line always have the same
     * width.
     */
    private final int size = 1;

    public DividerItemDecoration(Context context, int orientation, int color) {
        this.orientation = orientation;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached at this moment get a line. The position comes from the
        // child's layout edges, which ignore translation, so during an item animation the line
        // stays where the item was laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width inside its padding; with a left padding of 16
                // px, it starts at x = 16.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
