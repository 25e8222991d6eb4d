package app.push.store;

import android.content.Context;

import com.app.model.protocol.bean.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFacade;
import executor.AppExecutors;

/**
 * The store every delivered push batch passes through: it keeps the last batch of each tag and
 * shows the chat tip for a pushed chat.
 */
public class MessageQueue {
    private static MessageQueue instance;
    public Context context;
    public volatile boolean started = false;
    private final Map<String, List> lastMessages = new HashMap<>();

    public static synchronized MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * Called by a tag's MessageBatcher just before it hands the batch to the listeners.
     */
    public void offer(String tag, List list) {
        synchronized (lastMessages) {
            lastMessages.put(tag, new ArrayList(list));
        }
        if ("chat".equals(tag) && !list.isEmpty() && list.get(list.size() - 1) instanceof Chat) {
            final Chat chat = (Chat) list.get(list.size() - 1);
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ApiFacade.getProtocolInfo().showChatTopTip(chat);
                }
            });
        }
    }

    public List getLastMessages(String tag) {
        synchronized (lastMessages) {
            List list = lastMessages.get(tag);
            return list == null ? new ArrayList() : new ArrayList(list);
        }
    }
}
