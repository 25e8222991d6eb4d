/*
 * Shows the emergency contacts held by EmergencyContactPresenter as list rows, reading the row
 * count and each row's data from the presenter's lists whenever asked. Each row shows a phone
 * number and an avatar, and one shared click listener reads the row position from the clicked
 * view's tag. Tapping the delete icon opens a confirmation dialog, and confirming asks the
 * presenter to delete the contact at the last tapped position.
 */
package app.emergency;

import android.view.View;

import listener.ClickListener;

import com.app.model.protocol.bean.EmergencyContact;
import com.module.callpolice.R;

import app.dialog.MessageDialog;
import app.presenter2.ImageLoaderPresenter;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class EmergencyContactAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public MessageDialog deleteDialog;
    public EmergencyContactPresenter presenter;
    public ImageLoaderPresenter avatarLoader;
    //待删除联系人的位置，对话框复用时取最近一次点击的位置
    private int deletePosition;
    /**
     * Only clicks on the delete icon do anything. The row click set in onBindViewHolder reaches
     * this listener but matches no branch. The position comes from the tag stored under the
     * clicked view's own id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            final int position = (int) view.getTag(id);
            if (id == R.id.iv_delete) {
                deletePosition = position;
                // The dialog is built on first use with that click's context and kept for later
                // clicks. Its confirm handler reads deletePosition when pressed rather than a
                // captured value.
                if (deleteDialog == null) {
                    deleteDialog = new MessageDialog(view.getContext(), "提示",
                            "确认删除该紧急联系人？", "确定删除",
                            "delete", new MessageDialog.Callback() {
                        @Override
                        public void onConfirm(String cate, String content) {
                            presenter.deleteContact(deletePosition);
                        }

                        @Override
                        public void onCancel(String cate) {

                        }
                    });
                }
                deleteDialog.show();
            }
        }
    };

    public EmergencyContactAdapter(EmergencyContactPresenter presenter) {
        this.presenter = presenter;
        avatarLoader = new ImageLoaderPresenter(R.mipmap.icon_circle_avatar_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_emergency_contact;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the presenter's user list is null; otherwise the count is the size of
        // its contact list.
        if (presenter.getUsers2() == null) return 0;
        return presenter.getContacts2().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        EmergencyContact contact = presenter.getContact(position);
        // For an out-of-range position getContact gives null, and the row is left showing whatever
        // it held before.
        if (contact == null) {
            return;
        }
        holder.setText(R.id.tv_phone, contact.getMobile());
        avatarLoader.load(contact.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setOnClickListener(R.id.iv_delete, clickListener, position);
        holder.setClickListener(clickListener, position);
    }
}
