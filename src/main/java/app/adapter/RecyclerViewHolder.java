/*
 * Wraps one list row, caching each child view it looks up by id and setting text, colour,
 * visibility, selection, images and backgrounds through small helpers that do nothing when the id
 * is absent from the row. Click helpers store the bound position as a tag keyed by the clicked
 * view's id, so one listener shared by many rows can read it back with getTag(v.getId()).
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter2.ImageLoaderPresenter;

/**
 * A list row: finds its views once and sets them; a click listener registered with a position
 * finds that position as the clicked view's tag under the view's own id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Lookup cache keyed by view id; a stored null reads as absent, so an id missing from the row
     * is searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private ImageLoaderPresenter imageLoader;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so asking for the wrong view
     * type fails with ClassCastException at the caller; an id equal to the row's own id returns
     * the row itself.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.getId() == id ? itemView : itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    /**
     * Created on first use and then reused for every later bind of this row.
     */
    public ImageLoaderPresenter getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return imageLoader;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Resolves the string through the row's resources, then goes through the null-checked text
     * setter.
     */
    public void setText(int id, int textResId) {
        setText(id, itemView.getResources().getString(textResId));
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * false hides the view and gives up its space.
     */
    public void setVisible(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int id, boolean selected) {
        View view = getView(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setBackgroundResource(int id, int resId) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * The row itself is clicked; its id must be set (the row layouts' roots are @id/item_root).
     */
    public void setClickListener(View.OnClickListener listener, int position) {
        itemView.setTag(itemView.getId(), position);
        itemView.setOnClickListener(listener);
    }

    public void setOnClickListener(int id, View.OnClickListener listener, int position) {
        View view = getView(id);
        if (view != null) {
            view.setTag(id, position);
            view.setOnClickListener(listener);
        }
    }
}
