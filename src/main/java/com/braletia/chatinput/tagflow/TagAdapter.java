package com.braletia.chatinput.tagflow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowLayout: their data and the view made for each.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View createView(FlowLayout parent, int position, T t);
}
