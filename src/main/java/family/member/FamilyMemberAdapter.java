/*
 * Binds a family member list into a RecyclerView: one row per member from FamilyPresenter, then a
 * single bottom row with an invite button and an empty-list tip. Member rows use the adapter
 * position directly as the index into the presenter's member list, which works because the bottom
 * row is always last. Clicks on the add and operation views go through one shared listener that
 * reads the row position from the view's tag and, depending on isOwner, either opens the invite
 * screen or asks the presenter to operate on that member.
 */
package family.member;

import android.view.View;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;
import app.presenter2.ImageLoaderPresenter;

import com.app.model.protocol.bean.User;
import com.module.auth.R;

public class FamilyMemberAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public FamilyPresenter presenter;
    public ImageLoaderPresenter avatarLoader;

    public FamilyMemberAdapter(FamilyPresenter presenter) {
        this.presenter = presenter;
        avatarLoader = new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public int getEmptyLayoutId() {
        return -1;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == BOTTOM_VIEW) {
            return R.layout.item_bottom_button;
        }
        return R.layout.item_member_manger_auth;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder.getItemViewType() == BOTTOM_VIEW) {
            // The tip shows when the list is null or empty, which is also when the bottom row is
            // the only row.
            if (presenter.getMembers() == null || presenter.getMembers().isEmpty()) {
                holder.setText(R.id.tv_top_tip, "您还没有添加家庭成员呢～");
                holder.setVisibility(R.id.tv_top_tip, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_top_tip, View.GONE);
            }
            holder.setText(R.id.tv_add, "邀请家庭成员");
            holder.setOnClickListener(R.id.tv_add, clickListener, position);
            return;
        }

        User user = presenter.getMember(position);
        // Null comes back when the position is outside the member list, and the row is then left
        // unbound.
        if (user == null) return;

        // 设置删除/邀请状态
        // 如果是拥有者，则显示删除按钮
        // 如果不是拥有者，则显示邀请按钮
        if (presenter.isOwner()) {
            holder.setText(R.id.tv_operation, "删除家庭成员");
        } else {
            holder.setText(R.id.tv_operation, "邀请家庭成员");
        }

        // The operation button is hidden on the current user's own row, which also shows a fixed
        // label instead of the display name.
        holder.setVisible(R.id.tv_operation, !presenter.isCurrentUser(user.getId()));
        holder.setText(R.id.tv_name,
                presenter.isCurrentUser(user.getId()) ? "我自己" : user.getShowName());
        avatarLoader.load(user.getAvatar_url(),
                holder.getImageView(R.id.iv_avatar));

        holder.setClickListener(clickListener, position);
        holder.setOnClickListener(R.id.tv_operation, clickListener, position);
    }


    /**
     * 底部显示按钮
     */
    private static final int BOTTOM_VIEW = 1000;

    /**
     * 成员列表项
     */
    private static final int MEMBER_INFO_ITEM = 1001;

    @Override
    public int getItemViewType(int position) {
        // The last position is always the bottom row: with 3 members the count is 4, so position 3
        // is the bottom row.
        if (position == getItemCount() - 1)
            return BOTTOM_VIEW;
        return MEMBER_INFO_ITEM;
    }

    @Override
    public int getItemCount() {
        return null == presenter.getMembers() ? 1 :
                presenter.getMembers().size() + 1;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // Expects the position stored as a tag under the view's own id; views with any other
            // id fall through without action.
            int position = (int) v.getTag(id);
            if (id == R.id.tv_add) {
                presenter.getPresenterView().openInviteFamilyMember();
            } else if (id == R.id.tv_operation) {
                if (presenter.isOwner()) {
                    presenter.operateMember(0, position);
                } else {
                    presenter.getPresenterView().openInviteFamilyMember();
                }
            }
        }
    };
}
