package app.message2;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Chat;
import com.app.util.BaseUtil;
import com.dordabex.message.R;

import app.presenter2.ImageLoaderPresenter;

import listener.ClickListener;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class ChatAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public ChatPresenter presenter;

    public ChatAdapter(ChatPresenter presenter) {
        super();
        new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg;
    }

    @Override
    public int getItemCount() {
        return presenter.getChats5().size();
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        // Stale or out-of-range positions return null, and the row is left as it was.
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        viewHolder.setVisibility(R.id.iv_unread, chat.isRead() ? View.GONE : View.VISIBLE);
        viewHolder.setText(R.id.tv_title, chat.getMsgContent().getTitle());
        viewHolder.setText(R.id.tv_content, chat.getMsgContent().getContent());
        // Created_at is divided by 1000 before formatting, e.g. 1700000000000 becomes 1700000000.
        viewHolder.setText(R.id.tv_time, BaseUtil.getTimeStr(chat.getCreated_at() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        // The click listener reads this position back from the view tag.
        viewHolder.setClickListener(itemClickListener, position);
    }

    public ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // the item position is stored as the view's tag under its own id
            int position = (int) view.getTag(view.getId());
            Chat chat =  presenter.getChat(position);
            // The URL opens on every click, whether or not the chat was already read.
            if (chat != null && chat.getMsgContent() != null && !TextUtils.isEmpty(chat.getMsgContent().getUrl())) {
                presenter.handleUrl(chat.getMsgContent().getUrl());
            }
            Chat chatById = presenter.getChat(position);
            // Only unread chats are reported, so a read chat is not sent again.
            if (chatById == null || chatById.isRead()) {
                return;
            }
            presenter.markAsRead(position);
        }
    };
}
