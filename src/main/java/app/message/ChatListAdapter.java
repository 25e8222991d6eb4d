/*
 * Binds each chat from the presenter's list into a row and picks its buttons and status text by
 * the chat's kind. All clicks go through one listener that reads the row index back from the
 * clicked view. The adapter holds no data of its own: the item count and each item come from the
 * presenter on every call. Agree opens a confirmation dialog before reaching the presenter, while
 * refuse and the footprint button call it directly. A tap on the row opens the message URL if
 * there is one, and marks the chat read if it is unread.
 */
package app.message;

import android.text.TextUtils;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Chat;
import com.app.util.BaseUtil;
import com.dordabex.message.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import app.dialog.MessageDialog;
import listener.ClickListener;

public class ChatListAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public ChatPresenter presenter;

    public ChatListAdapter(ChatPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatList().size();
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // Reads the row position stored as a tag under the clicked view's own id. The chat is
            // looked up once here for use by the row-click branch.
            int index = (int) v.getTag(v.getId());
            Chat chat = presenter.getChat(index);
            if (v.getId() == R.id.tv_agree) {
                showAgreeDialog(index);
            }else if(v.getId() == R.id.tv_refuse){
                presenter.refuse(index);
            }else if(v.getId() == R.id.tv_footprint_know){
                presenter.markRead(index);
            }else{
                // The URL is handled before the read check, so a chat that is already read still
                // opens its link.
                if (chat != null && chat.getMsgContent() != null && !TextUtils.isEmpty(chat.getMsgContent().getUrl())) {
                    presenter.handleUrl(chat.getMsgContent().getUrl());
                }
                // 点击和接口进行上报，根据后台返回进行逻辑变更
                if (chat == null || chat.isRead()) {
                    return;
                }
                // Only unread chats reach this call, so tapping a row that is already read reports
                // nothing again.
                presenter.markRead(index);

            }

        }
    };

    public void showAgreeDialog(int position) {//此方法在点击“同意”按钮时调用
        if (presenter.getChat(position) == null) {
            return;
        }
        // Captures the index at the moment the dialog opens. If the list changes before the user
        // confirms, agree still receives this old index. Cancel does nothing.
        final int finalPosition = position;
        MessageDialog learnDetailsDialog = new MessageDialog(context, "提示", "接受申请后\n您将对Ta共享位置信息", "确认", "agree",
            new MessageDialog.Callback() {
                @Override
                public void onCancel(String value) {

                }

                @Override
                public void onConfirm(String value, String number) {
                    presenter.agree(finalPosition);
                }
        });
        learnDetailsDialog.show();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // For a null chat the row is left as its earlier binding drew it.
        Chat chat = presenter.getChat(position);
        if(chat==null) {
            return;
        }
        //主框架判断是否未读
        holder.setVisibility(R.id.iv_unread, chat.isRead() ? View.GONE : View.VISIBLE);

        holder.setText(R.id.tv_title, chat.getMsgContent().getTitle());
        holder.setText(R.id.tv_content, chat.getMsgContent().getContent());


        // The timestamp is divided by 1000 before formatting, so for example a created_at of 90000
        // is passed as 90.
        holder.setText(R.id.tv_time, BaseUtil.getTimeStr(chat.getCreated_at() / 1000, "yyyy-MM-dd HH:mm:ss"));

        // Rows are recycled, so each branch sets every toggled view explicitly. A chat that is
        // none of help, follow or footprint keeps whatever visibility the previous binding left.
        if (chat.isHelp()) {//热点规则（无按钮，无状态文案）
            holder.setVisibility(R.id.ll_follow_button, View.GONE);
            holder.setVisibility(R.id.tv_footprint_know, View.GONE);
            holder.setVisibility(R.id.tv_status, View.GONE);
        } else if (chat.isFollow()) {
            holder.setVisibility(R.id.tv_footprint_know, View.GONE);
            // 跟随申请的处理
            if(chat.getMsgContent().isWaitAgree()){//显示两个按钮
                holder.setVisibility(R.id.ll_follow_button, View.VISIBLE);
                holder.setVisibility(R.id.tv_status, View.GONE);
                // Click listeners are attached only while the two buttons are shown.
                holder.setOnClickListener(R.id.tv_agree, clickListener, position);
                holder.setOnClickListener(R.id.tv_refuse, clickListener, position);
            }else{//显示状态文案
                holder.setVisibility(R.id.ll_follow_button, View.GONE);
                holder.setVisibility(R.id.tv_status, View.VISIBLE);
                // Shows the status text. The selected state set on the next line marks a refused
                // request.
                holder.setText(R.id.tv_status, chat.getMsgContent().getStatus_text());
                ((AnsenTextView)holder.getView(R.id.tv_status)).setSelected(chat.getMsgContent().isRefuse());
            }
        }else if(chat.isFootprint()){//足迹规则（无按钮，已读了状态文案，未读了显示“我知道了”按钮）
            holder.setVisibility(R.id.ll_follow_button, View.GONE);
            // A read footprint always shows its status in the selected state. An unread one shows
            // only the acknowledge button, which marks it read through the presenter.
            if(chat.isRead()){
                holder.setVisibility(R.id.tv_footprint_know, View.GONE);
                holder.setVisibility(R.id.tv_status, View.VISIBLE);
                holder.setText(R.id.tv_status, chat.getMsgContent().getStatus_text());
                ((AnsenTextView)holder.getView(R.id.tv_status)).setSelected(true);
            }else{
                holder.setVisibility(R.id.tv_footprint_know, View.VISIBLE);
                holder.setOnClickListener(R.id.tv_footprint_know, clickListener, position);
                holder.setVisibility(R.id.tv_status, View.GONE);

            }
        }

        // 整个条目绑定
        holder.setClickListener(clickListener, position);
    }

}
