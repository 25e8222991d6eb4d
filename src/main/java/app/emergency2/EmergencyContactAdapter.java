/*
 * Shows the presenter's emergency contacts as a selectable list with one button row at the end,
 * and reads every row straight from the presenter's list. Tapping a contact flips its selected
 * flag and redraws that row. Tapping the button opens the invite screen when the list is empty;
 * otherwise it sends the selection to the presenter. Each row's position is stored as a view tag,
 * so one shared listener knows which row was tapped.
 */
package app.emergency2;

import android.view.View;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;
import app.presenter2.ImageLoaderPresenter;

import com.app.model.protocol.bean.EmergencyContact;
import com.module.auth.R;

public class EmergencyContactAdapter extends BaseAdapter2<RecyclerViewHolder> {

    // 底部按钮与联系人条目的 viewType
    private static final int TYPE_BOTTOM = 1000;
    private static final int TYPE_ITEM = 1001;

    private EmergencyContactPresenter presenter;


    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // onBindViewHolder stored the row position under the view's own id, so this tag is the
            // adapter position.
            int tag = (Integer) v.getTag(v.getId());
            if (v.getId() == R.id.tv_add) {
                // The button's action follows the same empty check that chose its label in
                // onBindViewHolder.
                if (presenter.getContactList().isEmpty()) {
                    presenter.getPresenterView().openInviteFamilyMember();
                } else {
                    //保存
                    presenter.deleteSelectedContacts();
                }
            } else {
                // A tap only changes the local flag; nothing reaches the server until the button
                // is pressed.
                presenter.getContact(tag).setSelected(!presenter.getContact(tag).isSelected());
                notifyItemChanged(tag);
            }
        }
    };
    private ImageLoaderPresenter imageLoader;

    public EmergencyContactAdapter(EmergencyContactPresenter presenter){
        this.presenter = presenter;
        this.imageLoader=new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_BOTTOM) {
            return R.layout.item_bottom_button;
        }
        return R.layout.item_emergency_setting_contact;
    }

    @Override
    public int getItemCount() {
        // One slot is always added for the button row: three contacts give a count of 4, and a
        // null list gives 1.
        return (presenter.getContactList()!=null?presenter.getContactList().size()+1:1);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the button, so with three contacts positions 0 to 2 are contacts
        // and 3 is the button.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getEmptyLayoutId() {
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_BOTTOM) {
            if (presenter.getContactList().isEmpty()) {
                holder.setText(R.id.tv_add, "邀请家庭成员");
                holder.setText(R.id.tv_top_tip, "您还没有添加家庭成员呢～");
            } else {
                holder.setText(R.id.tv_add, "保存");
                holder.setText(R.id.tv_top_tip, "选择紧急联系人后，当您发起紧急求助，我们将自动向您选择的家人发送求助信息。");
            }
            holder.setVisible(R.id.tv_top_tip, true);
            holder.setOnClickListener(R.id.tv_add, clickListener, position);
            return;
        }
        EmergencyContact emergencyContact = presenter.getContact(position);
        // getContact returns null for a position outside the list, and such a row is left unbound.
        if (emergencyContact == null) return;
        holder.setText(R.id.tv_name, emergencyContact.getShowName());
        holder.setSelected(R.id.iv_select,emergencyContact.isSelected());
        imageLoader.load(emergencyContact.getAvatar_url(),holder.getImageView(R.id.iv_avatar));
        holder.setClickListener(clickListener, position);
    }
}
