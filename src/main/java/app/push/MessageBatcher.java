/*
 * Collects chat messages and hands them to listeners on the dispatch executor, either at once or
 * in batches. enqueue either dispatches directly or appends to the pending list, and it flushes
 * once a threshold is reached. flush and flushIfStale empty the pending list only when dispatch
 * succeeds. Dispatch also offers each batch to an optional MessageQueue under tag, and it refuses
 * while the launch activity is current, so items wait in pending.
 */
package app.push;

import com.app.activity.CoreLaunchActivity;
import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.push.store.MessageQueue;
import executor.AppExecutors;

public class MessageBatcher {
    public String tag;
    public boolean batching;
    public MessageQueue listener;
    public Set<ChatEventListener> listeners;
    public long lastFlushTime;
    public List pending;

    public MessageBatcher(boolean batching) {
        tag = "";
        this.batching = false;
        listener = null;
        listeners = null;
        lastFlushTime = 0L;
        pending = null;
        this.batching = batching;
        listeners = new HashSet();
        pending = new ArrayList();
    }

    public void addListener(ChatEventListener chatEventListener) {
        synchronized (listeners) {
            listeners.add(chatEventListener);
        }
    }

    /**
     * threshold is the pending-size threshold; for example, threshold = 20 flushes once 20 or more items are
     * waiting. With batching off, an empty list is dropped.
     */
    public void enqueue(Object message, int threshold) {
        // Without batching, deliver right away; only undeliverable items are queued
        if (!batching) {
            List list;
            if (message instanceof List) {
                list = (List) message;
            } else {
                list = new ArrayList();
                list.add(message);
            }
            // The list built here is not reused: below, the original message is what gets queued,
            // element by element when it is a List.
            if (list == null || list.size() <= 0 || dispatch(list)) {
                return;
            }
        }

        synchronized (pending) {
            if (message instanceof List) {
                pending.addAll((List) message);
            } else {
                pending.add(message);
            }
        }

        // Checked on every call, so with batching off a queued item can trigger a flush that
        // retries all pending items.
        if (pending.size() >= threshold) {
            flush();
        }
    }

    public final boolean dispatch(List list) {
        // Returning false leaves the caller's list untouched: flush keeps its pending items, and
        // enqueue queues the message.
        if (RuntimeData.getInstance().getCurrentActivity() instanceof CoreLaunchActivity) {
            return false;
        }

        if (listener != null) {
            listener.offer(tag, list);
        }

        // Copy, since the caller may clear the list once dispatched
        List snapshot = new ArrayList<>(list);
        AppExecutors.getInstance().getDispatchExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Listeners are copied inside the lock, so an add or remove made during a callback
                // on this thread does not disturb the loop.
                synchronized (listeners) {
                    for (final ChatEventListener chatEventListener : new HashSet<>(listeners)) {
                        if (chatEventListener != null) {
                            chatEventListener.onMessages(tag, snapshot);
                        }
                    }
                }
            }
        });
        return true;
    }

    public final void flush() {
        if (pending.size() == 0) {
            return;
        }

        synchronized (pending) {
            // pending is cleared, and lastFlushTime stamped, only after dispatch accepts the
            // batch, so a refused flush stays stale for flushIfStale.
            if (dispatch(pending)) {
                pending.clear();
                lastFlushTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * interval is in milliseconds. While lastFlushTime is still 0, the first call always flushes.
     */
    public void flushIfStale(int interval) {
        if (System.currentTimeMillis() - lastFlushTime > interval) {
            flush();
        }
    }

    public void removeListener(ChatEventListener chatEventListener) {
        synchronized (listeners) {
            listeners.remove(chatEventListener);
        }
    }

}
