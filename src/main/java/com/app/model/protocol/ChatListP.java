/*
 * Reply for one page of chats plus an unread count; its paging uses BaseProtocol's isFirstPage and
 * isLastPaged.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Chat;

import java.util.List;

public class ChatListP extends BaseProtocol {
    private List<Chat> chats;
    /**
     * Stored as sent; nothing here adds it up from chats.
     */
    private int total_unread_num;

    public List<Chat> getChats() {
        return chats;
    }

    public int getTotal_unread_num() {
        return total_unread_num;
    }

    public void setChats(List<Chat> chats) {
        this.chats = chats;
    }

    public void setTotal_unread_num(int total_unread_num) {
        this.total_unread_num = total_unread_num;
    }
}
