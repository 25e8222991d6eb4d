package app.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Coupon;
import com.app.model.protocol.bean.MessageP;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFacade;
import app.push.store.MessageQueue;
import json.JsonUtil;

/**
 * Fans messages out by tag: each tag has one MessageBatcher, and screens register their listener
 * for a tag under their class. It also owns the push connection: it is the client's listener,
 * parsing each pushed message and posting it to its tag ("chat" for chats, "coupon" for coupons,
 * else the message's model), and its hooks connect after login and on app open and stop on logout.
 */
public class EventBus2 implements ClientListener {
    private static EventBus2 instance;
    private final Map<String, MessageBatcher> batchers = new HashMap<>();
    private final Map<Class, List<ChatEventListener>> registered = new HashMap<>();
    private ChatClient client;

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    /**
     * The first registration for a tag decides whether its messages are batched, unless a push for
     * the tag came first: that made the tag's batcher, unbatched.
     */
    public synchronized void register(Class owner, String tag, boolean batching, ChatEventListener listener) {
        MessageBatcher batcher = batchers.get(tag);
        if (batcher == null) {
            batcher = newBatcher(tag, batching);
        }
        batcher.addListener(listener);
        List<ChatEventListener> listeners = registered.get(owner);
        if (listeners == null) {
            listeners = new ArrayList<>();
            registered.put(owner, listeners);
        }
        listeners.add(listener);
    }

    private MessageBatcher newBatcher(String tag, boolean batching) {
        MessageBatcher batcher = new MessageBatcher(batching);
        batcher.tag = tag;
        batcher.listener = MessageQueue.getInstance();
        batchers.put(tag, batcher);
        return batcher;
    }

    public synchronized void unregister(Class owner) {
        List<ChatEventListener> listeners = registered.remove(owner);
        if (listeners == null) {
            return;
        }
        for (ChatEventListener listener : listeners) {
            for (MessageBatcher batcher : batchers.values()) {
                batcher.removeListener(listener);
            }
        }
    }

    /**
     * Messages for a tag go to the message store and to the listeners registered at that moment.
     * With no screen registered for the tag, the push is dropped for the screens; only while the
     * launch screen is current, or for a batched tag, do messages wait in the batcher.
     */
    public synchronized void post(String tag, Object message) {
        MessageBatcher batcher = batchers.get(tag);
        if (batcher == null) {
            batcher = newBatcher(tag, false);
        }
        batcher.enqueue(message, 1);
    }

    /**
     * Hands on what waited in any batcher for longer than ms.
     */
    public synchronized void flushStale(int ms) {
        for (MessageBatcher batcher : batchers.values()) {
            batcher.flushIfStale(ms);
        }
    }

    public synchronized ChatClient getClient() {
        if (client == null) {
            client = new WebSocketClient();
            client.setListener(this);
        }
        return client;
    }

    @Override
    public void onMessage(String json) {
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (Exception e) {
            MLog.e("push", "bad message " + json);
            return;
        }
        if (object == null) {
            return;
        }
        String model = object.getString("model");
        if ("coupon".equals(model)) {
            JSONArray coupons = object.getJSONArray("coupons");
            if (coupons != null) {
                post("coupon", coupons.toJavaList(Coupon.class));
            }
            return;
        }
        MessageP message = JsonUtil.parseObject(json, MessageP.class);
        if (message == null || TextUtils.isEmpty(message.getModel()) || message.getMessages() == null) {
            return;
        }
        post(message.getModel(), message.getMessages());
    }

    @Override
    public void onStatus(int status) {
        MLog.i("push", "status " + status);
    }

    @Override
    public void onLog(String log) {
        MLog.d("push", log);
    }

    /**
     * Asks the server for the push address and connects to it.
     */
    public void connect() {
        ApiFacade.getServerApi().fetchCometUrl(new RequestDataCallback<CometUrl>() {
            @Override
            public void dataCallback(CometUrl cometUrl) {
                if (cometUrl == null || !cometUrl.isErrorNone() || TextUtils.isEmpty(cometUrl.getUrl())) {
                    MLog.e("push", "no push address");
                    return;
                }
                if (RuntimeData.getInstance().getLoginStatus()) {
                    getClient().connectTo(cometUrl.getUrl());
                }
            }
        }, 0);
    }

    public void onLogin() {
        connect();
    }

    public void notifyLoginSuccess() {
        onLogin();
    }

    /**
     * The app came to the front: a logged-in user without a running connection gets one.
     */
    public void onAppOpened() {
        if (RuntimeData.getInstance().getLoginStatus() && (client == null || !client.isRunning())) {
            connect();
        }
    }

    public void onLogout() {
        if (client != null) {
            client.stop();
        }
    }
}
