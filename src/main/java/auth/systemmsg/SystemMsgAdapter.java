/*
 * Shows the presenter's system messages as list rows and turns row clicks into link handling plus
 * read reporting. It never copies the data: it sizes the list from the presenter's live list and
 * fetches each row's chat by position. A row click opens the message URL if present, and for an
 * unread chat asks the presenter to report the read to the server. Redraws rely on the presenter's
 * later updateList call.
 */
package auth.systemmsg;

import android.text.TextUtils;
import android.view.View;

import listener.ClickListener;

import com.app.model.protocol.bean.Chat;
import com.app.util.BaseUtil;
import com.module.auth.R;

import app.presenter2.ImageLoaderPresenter;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class SystemMsgAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public SystemMsgPresenter presenter;
    public ImageLoaderPresenter avatarOptions;

    public SystemMsgAdapter(SystemMsgPresenter presenter) {
        this.presenter = presenter;
        // The loader is built once with the default avatar icon resource and reused for every
        // row's avatar.
        this.avatarOptions = new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_system_msg_auth;
    }

    @Override
    public int getItemCount() {
        // Counted from the presenter's own list on every call, so pushed or paged additions change
        // the count directly.
        return presenter.getChats3().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            // getChat returns null for any position outside the list, so a stale position leaves
            // the row untouched instead of throwing.
            return;
        }

        //未读标识
        holder.setVisibility(R.id.iv_unread, chat.isRead() ? View.GONE : View.VISIBLE);
        // 标题
        holder.setText(R.id.tv_title, chat.getMsgContent().getTitle());
        //头像
        if (!TextUtils.isEmpty(chat.getMsgContent().getAvatar_url())) {
            // With an empty avatar URL no load call is made for this row.
            avatarOptions.load(chat.getMsgContent().getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        }
        // 内容
        holder.setText(R.id.tv_content, chat.getMsgContent().getContent());
        // 时间
        holder.setText(R.id.tv_time, BaseUtil.getTimeStr(chat.getCreated_at() / 1000, "yyyy-MM-dd HH:mm:ss"));
        // The same listener serves every row; the position passed here is what the listener later
        // reads back to find the chat.
        holder.setClickListener(itemClickListener,position);
    }

    public ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // The row position comes from the view's tag stored under the view's own id, then is
            // resolved through getChat.
            int tag = (Integer) v.getTag(v.getId());
            Chat chat = presenter.getChat(tag);
            if (chat != null && chat.getMsgContent() != null) {
                // The URL is opened before the read check, so already-read messages still open
                // their link on every click.
                if (!TextUtils.isEmpty(chat.getMsgContent().getUrl())) {
                    //跳转
                    presenter.handleUrl(chat.getMsgContent().getUrl());
                }
            }
            //已读不再继续
            if (chat == null || chat.isRead()) {
                // Missing or already-read chats stop here, so markRead is only requested for
                // unread ones.
                return;
            }
            //未读上报服务端
            presenter.markRead(tag);
        }
    };
}
