package app.message;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.Content;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.api.ServerApi;
import json.JsonUtil;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends ProtocolPresenter implements ChatEventListener{
    public ChatView view;
    public ChatListP chatPage;
    public List<Chat> chats;
    public ChatApi repository;
    public ServerApi dataSource;
    public int unreadCount = 0;

    public ChatPresenter(ChatView view) {
        this.view = view;
        chats = new ArrayList<Chat>();
        chatPage = new ChatListP();
        repository = ApiFacade.getChatApi();
        dataSource = ApiFacade.getServerApi();
        // Registered for "chat" events. onDestroy unregisters with the same class key.
        EventBus2.getInstance().register(ChatPresenter.class, "chat", true, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public RequestDataCallback<ChatListP> requestCallback = new RequestDataCallback<ChatListP>() {
        @Override
        public void dataCallback(ChatListP protocol) {
            // Runs first so the indicators stop even when the response is an error.
            view.requestDataFinish();
            if (handleProtocol(protocol, true)) {
                if (protocol.getError() == 0) {
                    // A first page (a refresh; the first show may ask twice) replaces the list,
                    // while load-more appends.
                    if (protocol.isFirstPage()){
                        chats.clear();
                    }
                    // The returned page replaces chatPage and is what the next syncChatList
                    // receives. unreadCount takes the server total.
                    chatPage = protocol;
                    unreadCount = chatPage.getTotal_unread_num();

                    if (protocol.getChats() != null) {
                        chats.addAll(protocol.getChats());
                    }
                    view.showEmpty(chats.isEmpty());
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        }
    };
    /** 同意 */
    public void agree(int position) {
        Chat chat = getChat(position);
        if(chat==null||chat.getSender()==null){
            return;
        }

        dataSource.agreeFollow(chat.getId(), "" + chat.getSender().getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (handleProtocol(protocol, true)) {
                    view.showToast( protocol.getError_reason());
                    if (protocol.isErrorNone()) {
                        // On success the row is updated locally to status 1 and read, without
                        // reloading the list.
                        Content content = chat.getMsgContent();
                        content.setStatus_text("已同意");
                        content.setStatus(1);
                        chat.setRead(true);
                        // Written back as JSON so the stored content string matches the edited
                        // fields.
                        chat.setContent( JsonUtil.toJSONString(content));
                        unreadCount -= 1;
                        view.notifyItemChanged2(position);
                    }
                }
            }
        });

    }
    /** 拒绝 */
    public void refuse(int position) {
        Chat chat = getChat(position);
        if(chat==null||chat.getSender()==null){
            return;
        }

        dataSource.refuseFollow(chat.getId(), "" + chat.getSender().getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (handleProtocol(protocol, true)) {
                    view.showToast(protocol.getError_reason());
                    if (protocol.isErrorNone()) {
                        // On success the row is updated locally to status 2 and read, the same way
                        // as agree.
                        Content content = chat.getMsgContent();
                        content.setStatus_text("已拒绝");
                        content.setStatus(2);
                        chat.setRead(true);
                        chat.setContent(JsonUtil.toJSONString(content));
                        unreadCount -= 1;
                        view.notifyItemChanged2(position);
                    }
                }
            }
        });

    }

    public void refresh() {
        chatPage.setChats(null);
        repository.syncChatList(chatPage, requestCallback);
    }

    public Chat getChat(int index) {
        // Returns null for a missing list or an index outside 0..size-1, so callers must check.
        if(chats==null||index<0||index>=chats.size()){
            return null;
        }
        return chats.get(index);
    }

    public List<Chat> getChatList() {
        return chats;
    }

    public void loadMore() {
        // On the last page no request is made, and the indicator is closed after 200 ms instead.
        if (chatPage.isLastPaged()) {
            finishRefreshDelayed();
        }else{
            repository.syncChatList(chatPage, requestCallback);
        }

    }

    public int getUnreadCount(){
        return unreadCount;
    }

    public void markRead(int position) {
        Chat chat = getChat(position);
        if (chat == null) {
            return;
        }

        repository.reportChat(chat.getId(), new RequestDataCallback<ChatReport>() {
            @Override
            public void dataCallback(ChatReport protocol) {
                if (handleProtocol(protocol, true)) {
                    view.showToast( protocol.getError_reason());
                    if (protocol.isErrorNone()) {
                        // Status, text and read flag come from the server response rather than
                        // fixed values.
                        Content content = chat.getMsgContent();
                        content.setStatus_text(protocol.getStatus_text());
                        content.setStatus(protocol.getStatus());
                        chat.setRead(protocol.getRead() == 1 ? true : false);
                        chat.setContent(JsonUtil.toJSONString(content));
                        unreadCount -= 1;
                        view.notifyItemChanged2(position);
                    }
                }
            }
        });
    }

    public void finishRefreshDelayed(){
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    @Override
    public void onMessages(String type, List msgs) {
        if ("chat".equals(type)) {
            for (int i = 0; i < msgs.size(); i++) {
                Chat chat = (Chat) msgs.get(i);
                // Keeps only friend messages addressed to the current user.
                if (chat.getReceiver().getId() == getUser2().getId() && chat.isFriendMsg()) {
                    // Inserted at index 0, so the newest comes first and existing rows shift down
                    // one per insert. Each kept message adds one unread.
                    chats.add(0, chat);
                    unreadCount++;
                }
            }
            // Called even when nothing was added.
            view.showEmpty(chats.isEmpty());
        }
    }

    public void onUnreadChanged(int unreadNum) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(ChatPresenter.class);
    }
}
