/*
 * Supplies view types for the chat list by mapping each message from the ChatPresenter to a layout
 * resource id. ChatAdapter then compares against that same id when binding.
 */
package app.chat;

import com.app.model.protocol.bean.Chat;
import com.module.onlineservice.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

/**
 * 多类型布局
 */
public abstract class BaseChatAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public ChatPresenter dataSource;

    /**
     * 此处是多类型布局，根据viewType判断
     */
    @Override
    public int getItemViewType(int position) {
        // A missing message falls back to the tip layout. Tip, text, image and audio messages pick
        // their layout, left or right by sender, and any other kind gets the undefined layout.
        Chat item = dataSource.getChat(position);
        if (item == null) {
            return R.layout.item_msg_tip;
        } else if (item.isTip()) {
            return R.layout.item_msg_tip;
        }
        if (item.isText()) {
            return item.isSelfSend() ? R.layout.item_msg_text_right : R.layout.item_msg_text_left;
        } else if (item.isImage()) {
            return item.isSelfSend() ? R.layout.item_msg_img_right : R.layout.item_msg_img_left;
        } else if (item.isAudio()) {
            return item.isSelfSend() ? R.layout.item_msg_audio_right : R.layout.item_msg_audio_left;
        }
        return R.layout.item_msg_undefined;
    }

    @Override
    public int getHeaderCount() {
        // There are no header rows, so adapter positions and data positions are the same.
        return 0;
    }

    @Override
    public int getRealPosition(int position) {
        return position;
    }
}
