/*
 * Each method turns a path into a full address with RuntimeData.getURL. Lists are fetched with
 * GET, and actions are sent with POST as name/value form pairs. The answer is parsed into the
 * given protocol class and passed to the callback. For paged lists, ServerApiImpl.nextPage picks
 * the page to ask for from the previous answer.
 */
package facade;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.UnreadCount;

import java.util.ArrayList;
import java.util.List;

import app.api.ChatApi;

/**
 * Builds the message, notice and coupon requests and hands them to the shared HTTPCaller.
 */
public class ChatApiImpl implements ChatApi {
    private static ChatApiImpl instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static ChatApiImpl getInstance() {
        if (instance == null) {
            instance = new ChatApiImpl();
        }
        return instance;
    }

    private static String url(String path) {
        return RuntimeData.getInstance().getURL(path);
    }

    /**
     * The chat with customer service, older than lastChatId ("" for the newest).
     */
    @Override
    public void fetchChatList(String lastChatId, RequestDataCallback<ChatListP> callback) {
        HTTPCaller.Instance().get(ChatListP.class, url("/api/chats?type=service&last_chat_id=" + lastChatId), callback);
    }

    /**
     * Friend requests, page by page.
     */
    @Override
    public void syncChatList(ChatListP page, RequestDataCallback<ChatListP> callback) {
        // The page number comes from the previous answer. For example, null gives page 1, current
        // 2 of 5 gives 3, and current 5 of 5 stays at 5.
        HTTPCaller.Instance().get(ChatListP.class, url("/api/chats?type=friend&page="
                + ServerApiImpl.nextPage(page, page == null ? null : page.getChats())), callback);
    }

    /**
     * Marks a message read.
     */
    @Override
    public void reportChat(String chatId, RequestDataCallback<ChatReport> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("chat_id", chatId));
        // The read mark is a POST with chat_id as its only form field.
        HTTPCaller.Instance().post(ChatReport.class, url("/api/chats/read"), params, callback);
    }

    @Override
    public void fetchUnreadCount(RequestDataCallback<UnreadCount> callback) {
        HTTPCaller.Instance().get(UnreadCount.class, url("/api/chats/unread"), callback);
    }

    /**
     * System notices, page by page.
     */
    @Override
    public void updateChatList(ChatListP page, RequestDataCallback<ChatListP> callback) {
        HTTPCaller.Instance().get(ChatListP.class, url("/api/chats?type=system&page="
                + ServerApiImpl.nextPage(page, page == null ? null : page.getChats())), callback);
    }

    @Override
    public void fetchCouponList(CouponListP page, RequestDataCallback<CouponListP> callback) {
        // The coupon list itself, not the chat list, decides whether the previous page counts as
        // empty.
        HTTPCaller.Instance().get(CouponListP.class, url("/api/coupons?page="
                + ServerApiImpl.nextPage(page, page == null ? null : page.getCoupons())), callback);
    }

    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The three form fields are read from the chat as they are and sent in this order; the
        // answer is parsed as a Chat.
        params.add(new NameValuePair("content_type", chat.getContent_type()));
        params.add(new NameValuePair("content", chat.getContent()));
        params.add(new NameValuePair("client_seq", chat.getClient_seq()));
        HTTPCaller.Instance().post(Chat.class, url("/api/chats/send"), params, callback);
    }
}
