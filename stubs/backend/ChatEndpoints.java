package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/*
 * Part of the backend stand-in: messages. The push connection (a WebSocket at /api/comet whose
 * address the app asks for; every new message for a user goes to the user's open connections as
 * {"model":"chat","chats":[...]} or {"model":"coupon","coupons":[...]}), the chat with customer
 * service (user id 2, which acknowledges each message it gets with a pushed reply), friend requests
 * (agree / refuse), system notices, coupons with an expiry (the coupon count is of those still
 * valid), read reports and unread counts.
 */
public class ChatEndpoints {
    public static final int SERVICE_ID = 2;
    public static final int SYSTEM_ID = 1;
    private static final int PAGE_SIZE = 20;

    private final Backend backend;
    /** Every chat, oldest first: friend requests ("friend"), notices ("system") and the service chat ("service"). */
    public final List<JSONObject> chats = new ArrayList<>();
    /** Coupons by owner, newest last. */
    public final List<JSONObject> coupons = new ArrayList<>();
    /** Open push connections by user id. */
    public final Map<Integer, List<WebSocket>> sockets = new LinkedHashMap<>();
    /** Answered friend requests: requester id, accepting user id. */
    public final List<int[]> agreed = new ArrayList<>();
    public final List<int[]> refused = new ArrayList<>();
    public final List<int[]> blocked = new ArrayList<>();
    /** Shares reported by users (user id). */
    public final List<Integer> shares = new ArrayList<>();
    /** While false the service takes no messages (sends fail). */
    public volatile boolean serviceOnline = true;
    /** Told of each agreed friend request (requester id, accepting user id), e.g. to record the follow. */
    public BiConsumer<Integer, Integer> onAgreed;
    /** Milliseconds before the service's acknowledgement is pushed. */
    public long replyDelay = 200;
    private final ScheduledExecutorService replies = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "service-replies");
        thread.setDaemon(true);
        return thread;
    });
    private int chatIds = 0;
    private int couponIds = 0;

    ChatEndpoints(Backend backend) {
        this.backend = backend;
        backend.route("/api/comet/url", req -> {
            backend.requireUser(req);
            JSONObject answer = new JSONObject();
            answer.put("url", backend.url().replace("http://", "ws://") + "/api/comet?sid=" + req.param("sid"));
            return answer;
        });
        backend.route("/api/comet", this::connect);
        backend.route("/api/chats", this::list);
        backend.route("/api/chats/send", this::send);
        backend.route("/api/chats/read", this::read);
        backend.route("/api/chats/unread", req -> unread(backend.requireUser(req).getInteger("id")));
        backend.route("/api/follows/agree", req -> answerRequest(req, true));
        backend.route("/api/follows/refuse", req -> answerRequest(req, false));
        backend.route("/api/coupons", this::listCoupons);
        backend.route("/api/users/share", req -> {
            JSONObject user = backend.requireUser(req);
            synchronized (this) {
                shares.add(user.getInteger("id"));
            }
            JSONObject recharge = new JSONObject();
            recharge.put("type", req.param("type", "share"));
            recharge.put("description", "已分享");
            JSONObject answer = Backend.ok("");
            answer.put("recharge", recharge);
            return answer;
        });
    }

    // ---- push ----

    private Object connect(Req req) {
        JSONObject user = backend.user(req);
        if (user == null) {
            return new MockResponse().setResponseCode(403);
        }
        int userId = user.getInteger("id");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (sockets) {
                    sockets.computeIfAbsent(userId, k -> new ArrayList<>()).add(webSocket);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, "");
                remove(userId, webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                remove(userId, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(userId, webSocket);
            }
        });
    }

    private void remove(int userId, WebSocket webSocket) {
        synchronized (sockets) {
            List<WebSocket> list = sockets.get(userId);
            if (list != null) {
                list.remove(webSocket);
            }
        }
    }

    /** Whether the user has an open push connection. */
    public boolean connected(int userId) {
        synchronized (sockets) {
            List<WebSocket> list = sockets.get(userId);
            return list != null && !list.isEmpty();
        }
    }

    /** Breaks the user's push connections off (as a lost network does). */
    public void dropConnections(int userId) {
        List<WebSocket> open;
        synchronized (sockets) {
            open = new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()));
            sockets.remove(userId);
        }
        for (WebSocket socket : open) {
            // a server-side socket has no call to cancel: closing its input closes the TCP
            // connection under it
            try {
                Field field = socket.getClass().getDeclaredField("streams");
                field.setAccessible(true);
                Object streams = field.get(socket);
                ((Closeable) streams.getClass().getField("source").get(streams)).close();
            } catch (Exception e) {
                socket.close(1001, "");
            }
        }
    }

    /** Sends a message to every open push connection of the user. */
    public void push(int userId, JSONObject message) {
        List<WebSocket> open;
        synchronized (sockets) {
            open = new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()));
        }
        for (WebSocket socket : open) {
            socket.send(message.toJSONString());
        }
    }

    private void pushChat(JSONObject chat) {
        JSONObject message = new JSONObject();
        message.put("model", "chat");
        message.put("chats", copies(java.util.Collections.singletonList(chat)));
        push(chat.getJSONObject("receiver").getInteger("id"), message);
    }

    // ---- making messages ----

    private static JSONObject person(int id, String nickname, String avatar) {
        JSONObject person = new JSONObject();
        person.put("id", id);
        person.put("nickname", nickname);
        person.put("avatar_url", avatar == null ? "" : avatar);
        return person;
    }

    private static JSONObject person(JSONObject user) {
        return person(user.getInteger("id"), user.getString("nickname"), user.getString("avatar_url"));
    }

    /** Stores a chat (its content an object, kept as its JSON text) and pushes it to the receiver. */
    public synchronized JSONObject addChat(String kind, JSONObject sender, JSONObject receiver, String contentType, JSONObject content) {
        JSONObject chat = new JSONObject();
        chat.put("id", String.valueOf(++chatIds));
        chat.put("kind", kind);
        chat.put("sender", sender);
        chat.put("receiver", receiver);
        chat.put("content_type", contentType);
        chat.put("content", content.toJSONString());
        long now = System.currentTimeMillis();
        if (!chats.isEmpty()) {
            now = Math.max(now, chats.get(chats.size() - 1).getLongValue("created_at") + 1);
        }
        chat.put("created_at", now);
        chat.put("read", false);
        chat.put("status", 1);
        chats.add(chat);
        pushChat(chat);
        return chat;
    }

    /** A text from customer service to a user. */
    public JSONObject serviceMessage(int userId, String text) {
        JSONObject content = new JSONObject();
        content.put("content", text);
        return addChat("service", person(SERVICE_ID, "客服", ""), receiver(userId), "text/normal", content);
    }

    /** A request from one user to care about another, waiting for the other's answer. */
    public JSONObject friendRequest(JSONObject from, JSONObject to) {
        JSONObject content = new JSONObject();
        content.put("title", from.getString("nickname") + "想要关心你");
        content.put("content", "同意后将对" + from.getString("nickname") + "共享位置信息");
        content.put("avatar_url", from.getString("avatar_url"));
        content.put("status", 0);
        return addChat("friend", person(from), person(to), "text/follow", content);
    }

    /** A system notice for a user; url (may be empty) is opened when it is tapped. */
    public JSONObject notice(int userId, String title, String text, String url) {
        JSONObject content = new JSONObject();
        content.put("title", title);
        content.put("content", text);
        content.put("url", url == null ? "" : url);
        content.put("status", 0);
        return addChat("system", person(SYSTEM_ID, "系统通知", ""), receiver(userId), "text/notify", content);
    }

    private JSONObject receiver(int userId) {
        JSONObject user = backend.users.get(userId);
        return user == null ? person(userId, "", "") : person(user);
    }

    /** A coupon for a user, valid until expiredAt (seconds), pushed to the user. */
    public JSONObject addCoupon(int userId, String title, String description, String amount, long expiredAt, String url) {
        JSONObject coupon = new JSONObject();
        synchronized (this) {
            coupon.put("id", ++couponIds);
            coupon.put("owner", userId);
            coupon.put("title", title);
            coupon.put("description", description);
            coupon.put("amount", amount);
            coupon.put("expired_at", expiredAt);
            coupon.put("url", url == null ? "" : url);
            coupons.add(coupon);
        }
        JSONObject message = new JSONObject();
        message.put("model", "coupon");
        JSONArray list = new JSONArray();
        list.add(shown(coupon));
        message.put("coupons", list);
        push(userId, message);
        return coupon;
    }

    /** A coupon as the app gets it: status 0 while valid, 2 once expired, and its expiry as text. */
    static JSONObject shown(JSONObject coupon) {
        JSONObject shown = new JSONObject(new LinkedHashMap<>(coupon));
        long expiredAt = coupon.getLongValue("expired_at");
        boolean expired = expiredAt * 1000 < System.currentTimeMillis();
        shown.put("status", expired ? 2 : 0);
        shown.put("expired_at_text", expired ? "已过期"
                : "有效期至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(expiredAt * 1000)));
        shown.remove("owner");
        return shown;
    }

    // ---- endpoints ----

    private static boolean toUser(JSONObject chat, int userId) {
        return chat.getJSONObject("receiver").getIntValue("id") == userId;
    }

    private static boolean ofUser(JSONObject chat, int userId) {
        return toUser(chat, userId) || chat.getJSONObject("sender").getIntValue("id") == userId;
    }

    private synchronized Object list(Req req) {
        int userId = backend.requireUser(req).getInteger("id");
        String type = req.param("type", "");
        JSONObject answer = new JSONObject();
        List<JSONObject> mine = new ArrayList<>();
        if ("service".equals(type)) {
            for (JSONObject chat : chats) {
                if ("service".equals(chat.getString("kind")) && ofUser(chat, userId)) {
                    mine.add(chat);
                }
            }
            // the page before the oldest chat the app holds ("" for the newest)
            String lastId = req.param("last_chat_id", "");
            int end = mine.size();
            for (int i = 0; i < mine.size(); i++) {
                if (mine.get(i).getString("id").equals(lastId)) {
                    end = i;
                }
            }
            answer.put("chats", copies(mine.subList(Math.max(0, end - PAGE_SIZE), end)));
            return answer;
        }
        if (!"friend".equals(type) && !"system".equals(type)) {
            throw new Backend.Fail(-1, "参数错误：" + type);
        }
        int unread = 0;
        for (JSONObject chat : chats) {
            if (type.equals(chat.getString("kind")) && toUser(chat, userId)) {
                mine.add(0, chat);
                unread += chat.getBooleanValue("read") ? 0 : 1;
            }
        }
        answer.put("total_unread_num", unread);
        return page(answer, "chats", mine, req.intParam("page", 1));
    }

    private static JSONObject page(JSONObject answer, String name, List<JSONObject> all, int page) {
        int totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(1, Math.min(page, totalPage));
        int from = (page - 1) * PAGE_SIZE;
        answer.put(name, copies(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))));
        answer.put("current_page", page);
        answer.put("total_page", totalPage);
        return answer;
    }

    private static JSONArray copies(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject item : list) {
            JSONObject copy = new JSONObject(new LinkedHashMap<>(item));
            copy.remove("kind");
            array.add(copy);
        }
        return array;
    }

    private Object send(Req req) {
        JSONObject user = backend.requireUser(req);
        String type = req.param("content_type", "");
        JSONObject content;
        try {
            content = JSON.parseObject(req.param("content", ""));
        } catch (Exception e) {
            content = null;
        }
        if (content == null) {
            throw new Backend.Fail(-1, "消息不能为空");
        }
        String reply;
        switch (type) {
            case "text/normal":
                if (content.getString("content") == null || content.getString("content").trim().isEmpty()) {
                    throw new Backend.Fail(-1, "消息不能为空");
                }
                reply = "感谢您的留言，我们会尽快回复。";
                break;
            case "image/normal":
                String image = uploaded(content);
                content.put("preview_url", image);
                content.put("big_url", image);
                content.remove("local_url");
                reply = "已收到您的图片。";
                break;
            case "audio/normal":
                content.put("audio_url", uploaded(content));
                reply = "已收到您的语音。";
                break;
            default:
                throw new Backend.Fail(-1, "暂不支持该消息类型：" + type);
        }
        if (!serviceOnline) {
            JSONObject offline = new JSONObject();
            offline.put("error", -1);
            offline.put("error_code", -1);
            offline.put("error_reason", "客服不在线，请稍后再试");
            return offline;
        }
        JSONObject chat = addChat("service", person(user), person(SERVICE_ID, "客服", ""), type, content);
        chat.put("client_seq", req.param("client_seq", ""));
        int userId = user.getInteger("id");
        replies.schedule(() -> serviceMessage(userId, reply), replyDelay, TimeUnit.MILLISECONDS);
        JSONObject answer = new JSONObject(new LinkedHashMap<>(chat));
        answer.remove("kind");
        // the app reads the stored picture or voice back from these
        if ("image/normal".equals(type)) {
            answer.put("image", content);
        } else if ("audio/normal".equals(type)) {
            answer.put("audio", content);
        }
        return answer;
    }

    /** A picture or voice message must carry the address its file was uploaded to. */
    private static String uploaded(JSONObject content) {
        String url = content.getString("file_oss_url");
        if (url == null || url.isEmpty()) {
            throw new Backend.Fail(-1, "上传失败");
        }
        return url;
    }

    private synchronized JSONObject find(String chatId, int userId) {
        for (JSONObject chat : chats) {
            if (chat.getString("id").equals(chatId) && toUser(chat, userId)) {
                return chat;
            }
        }
        throw new Backend.Fail(-1, "消息不存在");
    }

    private synchronized Object read(Req req) {
        int userId = backend.requireUser(req).getInteger("id");
        JSONObject chat = find(req.param("chat_id", ""), userId);
        chat.put("read", true);
        JSONObject content = JSON.parseObject(chat.getString("content"));
        if ("text/footprint".equals(chat.getString("content_type")) && content.getString("status_text") == null) {
            content.put("status_text", "我知道了");
            chat.put("content", content.toJSONString());
        }
        JSONObject answer = new JSONObject();
        answer.put("read", 1);
        answer.put("status", content.getIntValue("status"));
        answer.put("status_text", content.getString("status_text") == null ? "已读" : content.getString("status_text"));
        return answer;
    }

    private synchronized Object answerRequest(Req req, boolean agree) {
        JSONObject user = backend.requireUser(req);
        int userId = user.getInteger("id");
        int otherId = req.intParam("user_id", 0);
        String chatId = req.param("chat_id", "");
        if (chatId.isEmpty()) {
            if (!agree) {
                throw new Backend.Fail(-1, "申请不存在");
            }
            // without a request, the user is blocked
            blocked.add(new int[]{otherId, userId});
            return Backend.ok("已屏蔽");
        }
        JSONObject chat = find(chatId, userId);
        JSONObject content = JSON.parseObject(chat.getString("content"));
        if (!"text/follow".equals(chat.getString("content_type")) || content.getIntValue("status") != 0) {
            throw new Backend.Fail(-1, "该申请已处理");
        }
        int requester = chat.getJSONObject("sender").getIntValue("id");
        content.put("status", agree ? 1 : 2);
        content.put("status_text", agree ? "已同意" : "已拒绝");
        chat.put("content", content.toJSONString());
        chat.put("read", true);
        if (agree) {
            agreed.add(new int[]{requester, userId});
            if (onAgreed != null) {
                onAgreed.accept(requester, userId);
            }
            return Backend.ok("已同意");
        }
        refused.add(new int[]{requester, userId});
        return Backend.ok("已拒绝");
    }

    private synchronized Object listCoupons(Req req) {
        int userId = backend.requireUser(req).getInteger("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject coupon : coupons) {
            if (coupon.getIntValue("owner") == userId) {
                mine.add(coupon);
            }
        }
        mine.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("id")).reversed());
        JSONObject answer = new JSONObject();
        answer.put("total_unread_num", validCoupons(userId));
        page(answer, "coupons", mine, req.intParam("page", 1));
        JSONArray shownPage = new JSONArray();
        for (Object item : answer.getJSONArray("coupons")) {
            shownPage.add(shown((JSONObject) item));
        }
        answer.put("coupons", shownPage);
        return answer;
    }

    /** The coupons of a user that can still be used: what the coupon tab counts. */
    private synchronized int validCoupons(int userId) {
        int valid = 0;
        for (JSONObject coupon : coupons) {
            if (coupon.getIntValue("owner") == userId && coupon.getLongValue("expired_at") * 1000 >= System.currentTimeMillis()) {
                valid++;
            }
        }
        return valid;
    }

    private synchronized JSONObject unread(int userId) {
        int normal = 0;
        int system = 0;
        for (JSONObject chat : chats) {
            if (toUser(chat, userId) && !chat.getBooleanValue("read")) {
                normal += "friend".equals(chat.getString("kind")) ? 1 : 0;
                system += "system".equals(chat.getString("kind")) ? 1 : 0;
            }
        }
        int coupon = validCoupons(userId);
        JSONObject answer = new JSONObject();
        answer.put("normal_num", normal);
        answer.put("system_num", system);
        answer.put("coupon_num", coupon);
        answer.put("total_num", normal + system + coupon);
        answer.put("show_coupon", true);
        return answer;
    }
}
