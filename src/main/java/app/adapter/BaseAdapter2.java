package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows come from a layout: the adapter names the layout (per view type) and
 * binds each row in onBindViewHolder.
 */
public abstract class BaseAdapter2<VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The list's context, set when the first row is made.
     */
    public Context context;

    /**
     * The row layout when all rows share one.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Without one row layout, the view type is the layout (adapters with several kinds of rows
     * return a layout id from getItemViewType).
     */
    public int getLayoutId(int viewType) {
        return getLayoutId() != 0 ? getLayoutId() : viewType;
    }

    /**
     * The layout shown for an empty list; -1 for none.
     */
    public int getEmptyLayoutId() {
        return -1;
    }

    /**
     * Rows placed before the data.
     */
    public int getHeaderCount() {
        return 0;
    }

    /**
     * The data index of an adapter position.
     */
    public int getRealPosition(int position) {
        return position - getHeaderCount();
    }

    /**
     * Told once for each new row, before it is bound.
     */
    public void onViewHolderCreated(VH holder) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        VH holder = (VH) new RecyclerViewHolder(view);
        onViewHolderCreated(holder);
        return holder;
    }
}
