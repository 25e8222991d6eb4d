/*
 * Fills the notice list from FamilyNotifyPresenter, one row per notice with its content and time.
 * The constructor registers the adapter with the presenter, and the count and rows are read live
 * from the presenter's list, so a notifyDataSetChanged from the presenter is enough to redraw.
 */
package notice;

import com.app.model.protocol.bean.Chat;
import com.module.auth.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

/**
 * One row per family notice: what happened and when.
 */
public class FamilyNotifyAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public FamilyNotifyPresenter presenter;

    public FamilyNotifyAdapter(FamilyNotifyPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.setAdapter(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_notify;
    }

    @Override
    public int getItemCount() {
        // With no presenter the list is empty.
        return presenter == null ? 0 : presenter.getNoticeCount();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Chat notice = presenter.getNotice(position);
        // getNotice gives null for a position outside the list, and such a row is left as it was.
        if (notice == null) {
            return;
        }
        holder.setText(R.id.tv_content, notice.getContent());
        // created_at is in seconds
        holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(notice.getCreated_at() * 1000)));
    }
}
