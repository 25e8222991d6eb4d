package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: each row is inflated from the adapter's layout (per view type if
 * the adapter has several) into a RecyclerViewHolder; the adapter binds the rows.
 */
public abstract class BaseAdapter2<VH extends RecyclerViewHolder> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * The row layout.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * The row layout of a view type; the one row layout unless the adapter has several.
     */
    public int getLayoutId(int viewType) {
        return getLayoutId();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false));
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * A new row, before it is first bound.
     */
    public void onViewHolderCreated(RecyclerViewHolder holder) {
    }
}
