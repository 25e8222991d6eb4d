/*
 * Declares chat requests that each report through a RequestDataCallback of their result type.
 * syncChatList, updateChatList and fetchCouponList take a ChatListP or CouponListP page and
 * deliver that same type back.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.UnreadCount;

public interface ChatApi {
    /**
     * fetchChatList pages by a lastChatId string rather than by a ChatListP.
     */
    void fetchChatList(String lastChatId, RequestDataCallback<ChatListP> callback);

    /**
     * syncChatList and updateChatList share one signature, so swapping them compiles but makes a
     * different request.
     */
    void syncChatList(ChatListP page, RequestDataCallback<ChatListP> callback);

    void reportChat(String chatId, RequestDataCallback<ChatReport> callback);

    void fetchUnreadCount(RequestDataCallback<UnreadCount> callback);

    void updateChatList(ChatListP page, RequestDataCallback<ChatListP> callback);

    void fetchCouponList(CouponListP page, RequestDataCallback<CouponListP> callback);

    void sendChat(Chat chat, RequestDataCallback<Chat> callback);
}
