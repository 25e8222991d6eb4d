/*
 * Shows a list of family members in a RecyclerView, with one row per user held by the presenter
 * plus a trailing add button row. The last position gets view type 1000, which uses the add button
 * layout; every other position gets 1001, which uses the member layout. Binding fills each row
 * from presenter.getUser6(position). The delete button shows only for the creator and never on the
 * viewer's own row. One shared click listener sends each click to the presenter by view id. It
 * reads the row position from a tag that the holder stored when the listener was attached.
 */
package app.family.map;

import android.view.View;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;
import app.presenter2.ImageLoaderPresenter;
import com.app.model.protocol.bean.User;
import com.module.auth.R;

@SuppressWarnings("rawtypes")
public class FamilyMemberAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public FamilyPresenter presenter;
    public ImageLoaderPresenter imageLoader;

    public FamilyMemberAdapter(FamilyPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoaderPresenter();
    }

    public ClickListener clickListener = new ClickListener(){
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            // the item position is stored as a tag keyed by the clicked view's id
            int position = (int) view.getTag(id);

            // The add row is handled before any user lookup because its position lies one past the
            // end of the user list.
            if (id == R.id.tv_add) {
                presenter.getPresenterView().openInviteFamilyMember();
                return;
            }

            final User friend = presenter.getUser6(position);
            if (null == friend) return;

            if (id == R.id.tv_delete_member) {
                presenter.deleteMember(0, position);

            } else if (id == R.id.tv_refresh_location) {
                presenter.refreshLocation(position);

            } else {
                presenter.onItemClick(position);
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 users the count is 4, so position 3 is the add row (1000) and positions
        // 0 to 2 are members (1001).
        return position==getItemCount() - 1 ? 1000 : 1001;
    }

    @Override
    public int getItemCount() {
        // Without a presenter the count is still 1, so the add row exists, but onBindData leaves
        // it unbound.
        return null != presenter ? 1 + presenter.getUsers().size() : 1;
    }

    @Override
    public int getLayoutId() {
        // Returns -1 here; the real layout is chosen per view type by getLayoutId(int).
        return -1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType==1000 ? R.layout.item_family_add_button : R.layout.item_family_user_auth;
    }

    public void onBindData(RecyclerViewHolder viewHolder, int position) {

        if (null == presenter) return;

        if (position == getItemCount() - 1) {
            viewHolder.setOnClickListener(R.id.tv_add, clickListener, position);
            return;
        }
        User friend = presenter.getUser6(position);
        if (friend == null) return;

        imageLoader.loadWithPlaceholder(friend.getAvatar_url(),
                                        viewHolder.getImageView(R.id.iv_avatar),
                                        R.mipmap.icon_default_avatar);
        // The %% gives a literal percent sign, so a power of 80 renders as "手机电量:80%".
        viewHolder.setText(R.id.tv_power, String.format("手机电量:%d%%", friend.getPower()));

        // The creator check sets the delete button first, and the own-row branch below may then
        // hide it again. Swapping this order would show delete on the creator's own row.
        if (presenter.isCreator()) {
           viewHolder.setVisibility(R.id.tv_delete_member, View.VISIBLE);
        } else {
           viewHolder.setVisibility(R.id.tv_delete_member, View.GONE);
        }

        if (presenter.isCurrentUser(friend.getId())) {
            viewHolder.setText(R.id.tv_nickname, "我自己");
            viewHolder.setVisibility(R.id.tv_delete_member, View.GONE);
            viewHolder.setVisibility(R.id.iv_location_icon, View.VISIBLE);
            viewHolder.setText(R.id.tv_location, friend.getLocation());

        } else {
            viewHolder.setText(R.id.tv_nickname, friend.getShowName());
            viewHolder.setVisibility(R.id.iv_location_icon, View.GONE);
            viewHolder.setText(R.id.tv_location, friend.getLast_active_text());
        }

        // Listeners are attached again on every bind so that a recycled holder's tags carry the
        // current position and not a stale one.
        viewHolder.setOnClickListener(R.id.tv_delete_member, clickListener, position);
        viewHolder.setOnClickListener(R.id.tv_refresh_location, clickListener, position);
        viewHolder.setClickListener(clickListener, position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        onBindData(viewHolder, position);
    }
}
