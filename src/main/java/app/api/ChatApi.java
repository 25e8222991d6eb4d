package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.UnreadCount;

/**
 * Obtained from ApiFacade.getChatApi, which returns the ChatApiImpl singleton; every call reports
 * its result through the callback.
 */
public interface ChatApi {
    void fetchChatList(String str, RequestDataCallback<ChatListP> requestDataCallback);

    void syncChatList(ChatListP chatListP, RequestDataCallback<ChatListP> requestDataCallback);

    void reportChat(String str, RequestDataCallback<ChatReport> requestDataCallback);

    void fetchUnreadCount(RequestDataCallback<UnreadCount> requestDataCallback);

    /**
     * Same parameter and result types as syncChatList.
     */
    void updateChatList(ChatListP chatListP, RequestDataCallback<ChatListP> requestDataCallback);

    void fetchCouponList(CouponListP couponListP, RequestDataCallback<CouponListP> requestDataCallback);

    void sendChat(Chat chat, RequestDataCallback<Chat> requestDataCallback);
}
