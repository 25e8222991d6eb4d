/*
 * Turns a TagAdapter into child views of this flow layout. setAdapter replaces all children with
 * one view per item and gives each a click handler that reports its position. The click listener
 * is read at click time, so it can be set before or after the adapter.
 */
package com.braletia.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The panel of common phrases: one tag per phrase, a tap on a tag goes to the listener.
 */
public class UsefulExpressionsLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public UsefulExpressionsLayout(Context context) {
        super(context);
    }

    public UsefulExpressionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsefulExpressionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Old tags are removed first, so calling setAdapter again replaces the tags rather than
        // appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied on each pass so that every handler keeps its own index.
            final int position = i;
            View tag = adapter.createView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The boolean returned by the listener is not used here.
                        onTagClickListener.onTagClick(v, position, UsefulExpressionsLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
