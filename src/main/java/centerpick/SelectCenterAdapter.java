/*
 * Shows the presenter's place suggestions as a list, with each Tip's name above a combined
 * district-and-address line. The adapter holds no data of its own: the item count and each row are
 * read from the presenter when a row is bound, so refresh must be called after the presenter's
 * tips change. A tapped row hands its position back to the presenter.
 */
package centerpick;

import android.view.View;

import com.amap.api.services.help.Tip;
import com.module.careperson.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;

/**
 * The suggestions: name and address; a tap picks one.
 */
public class SelectCenterAdapter extends BaseAdapter2<RecyclerViewHolder> {
    private final SelectCenterPresenter presenter;

    public SelectCenterAdapter(SelectCenterPresenter presenter) {
        this.presenter = presenter;
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // Reads the row position that onBindViewHolder attached to the tapped view, kept as
            // the tag under the view's own id.
            presenter.onItemClick((int) v.getTag(v.getId()));
        }
    };

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_center;
    }

    @Override
    public int getItemCount() {
        return presenter.getTips().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Tip tip = presenter.getTip(position);
        holder.setText(R.id.tv_name, tip.getName());
        // A null part becomes empty text, so a district with no address shows the district alone.
        holder.setText(R.id.tv_address, (tip.getDistrict() == null ? "" : tip.getDistrict())
                + (tip.getAddress() == null ? "" : tip.getAddress()));
        holder.setOnClickListener(R.id.ll_item, clickListener, position);
    }
}
