package app.message2;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.Content;

import java.util.ArrayList;
import java.util.List;

import app.view.BaseView;

import json.JsonUtil;

import app.push.ChatEventListener;
import app.push.EventBus2;

import app.api.ApiFacade;
import app.api.ChatApi;

import app.presenter2.ProtocolPresenter;

/**
 * Holds the chat list and unread count, pages with one ChatListP that carries paging state, and
 * adds pushed system chats at the top.
 */
public class ChatPresenter extends ProtocolPresenter implements ChatEventListener {
    public int unreadCount = 0;
    public List<Chat> chats;
    public ChatListP response;
    public ChatListView view;
    public ChatApi chatApi;

    public ChatPresenter(ChatListView view) {
        super();
        this.view = view;
        this.chats = new ArrayList<>();
        this.response = new ChatListP();
        this.chatApi = ApiFacade.getChatApi();
        // Subscribes to "chat" events for onDataReceived; onDestroy unregisters by the same class
        // key.
        EventBus2.getInstance().register(ChatPresenter.class, "chat", Boolean.TRUE, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadFirstPage() {
        // Null chats mark a first-page load; the callback clears the list when it sees this.
        response.setChats(null);
        chatApi.updateChatList(response, chatListCallback);
    }

    public void loadMore() {
        // No request past the last page, but the refresh view still finishes, after a delay.
        if (response.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            chatApi.updateChatList(response, chatListCallback);
        }
    }

    public Chat getChat(int position) {
        // Negative or too-large positions give null instead of throwing.
        if (chats == null || position < 0 || position >= chats.size()) {
            return null;
        }

        return chats.get(position);
    }

    public List<Chat> getChats5() {
        return chats;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public RequestDataCallback<ChatListP> chatListCallback = new RequestDataCallback<ChatListP>() {
        @Override
        public void dataCallback(ChatListP object) {
            // Runs before the result is checked, so the refresh UI also ends on error replies.
            view.requestDataFinish();
            if (handleProtocol(object, true)) {
                if (object.getError() == 0) {

                    // a first page (loadFirstPage; the first show may ask twice) replaces the list
                    if (object.isFirstPage()) {
                        chats.clear();
                    }
                    // The newest page replaces response, so the next loadMore continues from it.
                    response = object;
                    // The unread count is reset to the server total on each page.
                    unreadCount = response.getTotal_unread_num();
                    if (object.getChats() != null) {
                        chats.addAll(object.getChats());
                    }
                    view.showEmptyState(chats.isEmpty());
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    @Override
    public void onMessages(String type, List data) {
        if ("chat".equals(type)) {
            for (int i = 0; i < data.size(); i++) {
                Chat chat = (Chat) data.get(i);
                // Only system notices addressed to the current user are added, each counted as
                // unread.
                if (chat.getReceiver().getId() == getUser2().getId()
                        && chat.isSystemNotify()) {
                    // Inserting each at index 0 reverses the batch order: data [a, b] ends as [b,
                    // a, ...].
                    chats.add(0, chat);
                    unreadCount++;
                }
            }
            view.showEmptyState(chats.isEmpty());
        }
    }

    public void markAsRead(int position) {
        Chat chat = getChat(position);
        if (chat == null) {
            return;
        }
        chatApi.reportChat(chat.getId(), new RequestDataCallback<ChatReport>() {
            @Override
            public void dataCallback(ChatReport data) {
                if (handleProtocol(data, true)) {
                    view.showToast(data.getError_reason());
                    if (data.isErrorNone()) {
                        // The edited content is written back into the chat as JSON so both forms
                        // agree.
                        Content content = chat.getMsgContent();
                        content.setStatus_text(data.getStatus_text());
                        content.setStatus(data.getStatus());
                        chat.setRead(data.getRead() == 1);
                        chat.setContent(JsonUtil.toJSONString(content));
                        // Drops by one on each successful report, whatever read flag came back.
                        unreadCount--;
                        view.onItemChanged(position);
                    }
                }
            }
        });
    }

    public void finishLoadingDelayed(){
        // Handler() uses the calling thread's Looper; the view finishes 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(ChatPresenter.class);
    }

    public void onReceiverEvent(int receiverId) {

    }
}
