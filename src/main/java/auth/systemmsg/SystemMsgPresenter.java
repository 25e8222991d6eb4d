/*
 * Keeps the system-message list and its unread count, filled from paged server replies and from
 * pushed chat events. reloadChats clears the stored reply's chats so the shared callback empties
 * the list before adding the first page. loadMore sends the last reply back as the request state
 * until it reports the last page. It registers for "chat" push events on construction and must get
 * onDestroy to unregister. Every change ends in view.updateList with an emptiness flag and a
 * position.
 */
package auth.systemmsg;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.Content;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;

import java.util.ArrayList;
import java.util.List;

import app.view.BaseView;

import json.JsonUtil;

public class SystemMsgPresenter extends ProtocolPresenter implements ChatEventListener {
    public SystemMsgView view;
    /**
     * Set from the server total on each page, then adjusted locally: +1 per pushed system notice,
     * -1 per successful read report.
     */
    public int unreadCount = 0;
    public List<Chat> chats;
    public ChatListP chatListResponse;
    public ChatApi chatModel;

    public SystemMsgPresenter(SystemMsgView view) {
        this.view = view;
        this.chats = new ArrayList<>();
        this.chatListResponse = new ChatListP();
        this.chatModel = ApiFacade.getChatApi();

        // Registered under this class as key; onDestroy removes it by the same key.
        EventBus2.getInstance().register(SystemMsgPresenter.class, "chat", Boolean.TRUE, this);
    }

    /**
     * 重新拉关于我的数据
     */
    public void reloadChats() {
        // A null chats field acts as a reset marker that the callback checks to clear the list.
        chatListResponse.setChats(null);
        chatModel.updateChatList(chatListResponse, chatListCallback);
    }

    /**
     * 关于我的数据回调处理
     */
    public RequestDataCallback<ChatListP> chatListCallback = new RequestDataCallback<ChatListP>(this) {
        @Override
        public void dataCallback(ChatListP response) {
            // Called for every reply, success or not, before the reply is checked.
            view.requestDataFinish();
            if (handleProtocol(response, true)) {
                if (response.getError() == 0) {
                    // After reloadChats the stored chats are null, so the list is cleared and page
                    // one added; on loadMore the stored reply still holds its chats, so the new
                    // page is appended. A previous reply that carried no chats also causes a
                    // clear.
                    if (chatListResponse.getChats() == null) {
                        chats.clear();
                    }
                    // The newest reply becomes the state for the next loadMore and for its
                    // isLastPaged check.
                    chatListResponse = response;
                    // Overwrites any locally adjusted count with the server's total.
                    unreadCount = chatListResponse.getTotal_unread_num();
                    if (response.getChats() != null) {
                        chats.addAll(response.getChats());
                    }
                    // Position -1 marks a whole-list update, unlike markRead which passes the
                    // changed item's position.
                    view.updateList(chats.isEmpty(),-1);
                } else {
                    view.showToast(response.getError_reason());
                }
            }
        }
    };

    /**
     * 关于我的数据
     */
    public Chat getChat(int position) {
        // Example: with 3 chats, positions 0 to 2 return items; -1 or 3 return null.
        if (chats == null || position < 0 || position >= chats.size()) {
            return null;
        }
        return chats.get(position);
    }

    public List<Chat> getChats3() {
        // Returns the same list object this presenter mutates, not a copy.
        return chats;
    }

    /**
     * 获取下一页
     */
    public void loadMore() {
        // On the last page no request is sent; only the refresh indicator is finished after a 200
        // ms delay.
        if (chatListResponse.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            chatModel.updateChatList(chatListResponse, chatListCallback);
        }
    }

    /**
     * 未读消息上报服务端
     */
    public void markRead(final int position) {
        final Chat chat = getChat(position);
        if (chat == null) {
            return;
        }

        // The chat is captured before the request so the callback updates that object directly.
        chatModel.reportChat(chat.getId(), new RequestDataCallback<ChatReport>() {
            @Override
            public void dataCallback(ChatReport chatReport) {
                if (handleProtocol(chatReport, true)) {
                    // The server's reason is shown as a toast whether or not the report succeeded.
                    view.showToast(chatReport.getError_reason());
                    if (chatReport.isErrorNone()) {
                        // Status fields are updated on the parsed content, which is then written
                        // back to the chat as a JSON string.
                        Content content = chat.getMsgContent();
                        content.setStatus_text(chatReport.getStatus_text());
                        content.setStatus(chatReport.getStatus());

                        // The read flag follows the server's value (1 means read) rather than
                        // being forced to true.
                        chat.setRead(chatReport.getRead() == 1);
                        chat.setContent(JsonUtil.toJSONString(content));
                        // The count drops by one per successful report without a lower bound
                        // check.
                        unreadCount -= 1;
                        view.updateList(chats.isEmpty(),position);
                    }
                }
            }
        });
    }


    /**
     * 界面销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(SystemMsgPresenter.class);
    }


    /**
     * 更新列表刷新时间
     */
    public void finishRefreshDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void onPageSelected(int index_Tab) {

    }

    @Override
    public void onMessages(String event, List data) {
        if ("chat".equals(event)) {
            for (int i = 0; i < data.size(); i++) {
                Chat chat = (Chat) data.get(i);
                // Only chats addressed to the current user's id and flagged as system notices are
                // kept.
                if (chat.getReceiver().getId() == getUser2().getId()) {
                    //接收到系统推送的数据类型
                    if (chat.isSystemNotify()) {
                        // Each notice goes to the front, shifting existing positions by one.
                        chats.add(0, chat);
                        unreadCount += 1;
                    }
                }
            }
            // Called once after the loop, even when no chat was added.
            view.updateList(chats.isEmpty(),-1);
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
