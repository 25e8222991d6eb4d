package app.push;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fans messages out by tag: each tag has one MessageBatcher, and screens register their listener
 * for a tag under their class.
 */
public class EventBus2 {
    private static EventBus2 instance;
    private final Map<String, MessageBatcher> batchers = new HashMap<>();
    private final Map<Class, List<ChatEventListener>> registered = new HashMap<>();

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    /**
     * The first registration for a tag decides whether its messages are batched.
     */
    public synchronized void register(Class owner, String tag, boolean batching, ChatEventListener listener) {
        MessageBatcher batcher = batchers.get(tag);
        if (batcher == null) {
            batcher = new MessageBatcher(batching);
            batcher.tag = tag;
            batchers.put(tag, batcher);
        }
        batcher.addListener(listener);
        List<ChatEventListener> listeners = registered.get(owner);
        if (listeners == null) {
            listeners = new ArrayList<>();
            registered.put(owner, listeners);
        }
        listeners.add(listener);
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
     * Messages for a tag go to its listeners; without a listener yet they wait in its batcher.
     */
    public synchronized void post(String tag, Object message) {
        MessageBatcher batcher = batchers.get(tag);
        if (batcher == null) {
            batcher = new MessageBatcher(false);
            batcher.tag = tag;
            batchers.put(tag, batcher);
        }
        batcher.enqueue(message, 1);
    }

    public void onLogin() {
    }

    public void notifyLoginSuccess() {
        onLogin();
    }

    public void onAppOpened() {
    }

    public void onLogout() {
    }
}
