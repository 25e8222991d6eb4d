/*
 * Lists the places near the map centre for the place picker. The picked position is held by the
 * presenter, not here. Each row is drawn with a mark only on that position, and a tap passes the
 * row's position and place to the presenter and redraws the list. setData copies the list and
 * resets the pick to the first row.
 */
package locationpick;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.module.careperson.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;

/**
 * The places near the map's centre: title, address and distance; the picked one is marked.
 */
public class PoiAdapter extends BaseAdapter2<RecyclerViewHolder> {
    private final List<PoiItem> items = new ArrayList<>();
    private final SelectLocationPresenter presenter;

    public PoiAdapter(Context context, List<PoiItem> items, SelectLocationPresenter presenter) {
        // Must be set before setData, which calls the presenter.
        this.presenter = presenter;
        setData(items);
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // The position given to setOnClickListener when the row was bound is read back from
            // the view's tag.
            int position = (int) v.getTag(v.getId());
            presenter.selectPoi(position, items.get(position));
            // Redraws every row, so the mark moves from the old pick to the new one.
            notifyDataSetChanged();
        }
    };

    public void setData(List<PoiItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A new list always starts with row 0 picked, even when the list is empty.
        presenter.resetSelection();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_poi;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        PoiItem item = items.get(position);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_snippet, item.getSnippet());
        // The distance is shown in metres.
        holder.setText(R.id.tv_distance, item.getDistance() + "米");
        // INVISIBLE keeps the mark's space, so rows stay the same width whether picked or not.
        holder.setVisibility(R.id.iv_selected, position == presenter.getSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.setOnClickListener(R.id.ll_item, clickListener, position);
    }
}
