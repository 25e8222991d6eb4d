/*
 * Lists the users of the current family with name, avatar and a track marker, reading count and
 * users from the presenter on each bind. The marker and the tap follow one rule: the current
 * user's own row, or any row for a VIP account, opens that user's history; other taps open a fixed
 * URL instead.
 */
package app.history;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.module.auth.R;

import app.presenter2.ImageLoaderPresenter;
import listener.ClickListener;
import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class HistoryAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public ImageLoaderPresenter imageLoader;

    public HistoryPresenter presenter;
    public HistoryAdapter(HistoryPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_history_auth;
    }

    @Override
    public int getItemCount() {
        return presenter.getUserCount();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // getUser7 returns null for positions outside the list, and the row is then left unbound.
        User user = presenter.getUser7(position);
        if (user == null) {
            return;
        }

        // The current user gets a fixed label instead of a display name.
        holder.setText(R.id.tv_name,
                presenter.isCurrentUser(user.getId()) ? "我自己" : user.getShowName());

        imageLoader.loadWithPlaceholder(
                user.getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);

        // The selected state uses the same test as the click handler, so a selected marker means a
        // tap opens the track list.
        holder.getView(R.id.tv_check_track)
                .setSelected(
                        // 自己 或者 vip
                        presenter.isCurrentUser(user.getId())
                        || presenter.isVip());
        holder.setClickListener(clickListener, position);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int position = (int) view.getTag(view.getId());

            User user = presenter.getUser7(position);
            if(user == null)
                return;

            if(presenter.isVip() || presenter.isCurrentUser(user.getId())) {
                presenter.getPresenterView().openHistoryTrackList(user);
            } else {
                presenter.getPresenterView().openUrl("url://m/products/vip", true);
            }
        }
    };

}
