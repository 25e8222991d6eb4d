package app.push.store;

import app.push.EventBus2;

/**
 * Started once with the app: from then on it hands batched push messages that waited in their
 * batcher (e.g. while the splash screen was up) to their listeners, checking once a second.
 */
public class StartupTask implements Runnable {
    public static final int FLUSH_INTERVAL = 1000;
    public final MessageQueue queue;

    public StartupTask(MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        if (queue.started) {
            return;
        }
        queue.started = true;
        while (true) {
            try {
                Thread.sleep(FLUSH_INTERVAL);
            } catch (InterruptedException e) {
                queue.started = false;
                return;
            }
            EventBus2.getInstance().flushStale(FLUSH_INTERVAL);
        }
    }
}
