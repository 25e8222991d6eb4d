/*
 * Tracks a current and a next record, each holding a weak reference to a dismiss callback, and
 * posts a delayed main-thread message per record. When that delay runs out the record is
 * dismissed. scheduleTimeout queues the message, pauseTimeout removes it, and resumeTimeout queues
 * it again with the full duration, so a pause restarts the countdown rather than continuing it.
 * The timeout handler dismisses a record only if it is still current or next. Dismissing removes
 * that record's pending messages and calls the callback, unless the callback has already been
 * garbage collected.
 */
package app.swipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeoutManager {

    public final Object lock = new Object();
    public TimeoutRecord currentRecord;
    public TimeoutRecord nextRecord;
    public static TimeoutManager instance;
    /**
     * Runs on the main looper, so handleTimeout always executes on the main thread. Messages other
     * than MSG_TIMEOUT are left unhandled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case MSG_TIMEOUT:
                            handleTimeout((TimeoutRecord) message.obj);
                            return true;
                    }
                    return false;
                }
            });

    /**
     * The timeout has occurred.
     */
    private static final int MSG_TIMEOUT = 0;

    /**
     * Creates the single instance on first call.
     */
    public static TimeoutManager getInstance() {
        if (instance == null) {
            instance = new TimeoutManager();
        }
        return instance;
    }

    /**
     * Returns false and leaves any pending messages in place when the callback has already been
     * collected.
     */
    public final boolean dismissRecord(TimeoutRecord record, int event) {
        DismissCallback callback = record.callbackRef.get();
        if (callback != null) {
            // Make sure we remove any timeouts for the record
            handler.removeCallbacksAndMessages(record);
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    /**
     * Timeout 的Record.
     */
    public static class TimeoutRecord {
        public WeakReference<DismissCallback> callbackRef;
        public int duration;
        public boolean paused;

        /**
         * Compares by identity, and a null callback never matches.
         */
        public boolean matches(DismissCallback callback) {
            return callback != null && callbackRef.get() == callback;
        }
    }

    public void handleTimeout(TimeoutRecord record) {
        synchronized (lock) {
            // 移除处理
            if (currentRecord == record || nextRecord == record) {
                dismissRecord(record, DismissCallback.DISMISS_EVENT_TIMEOUT);
            }
            return;
        }
    }

    public final boolean isCurrent(DismissCallback callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    /**
     * 暂停 Timeout.
     */
    public void pauseTimeout(DismissCallback callback) {
        synchronized (lock) {
            // Only the first pause acts. Removing messages by the record cancels the pending
            // timeout, because scheduleTimeout posts it with that record as its object.
            if (isCurrent(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                // 停掉detect
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    /**
     * Resume the timeout of the current record.
     * <p>
     * If the current record has not been paused, or its {@code callback} doesn't match,
     * this method is a no-op.
     */
    public void resumeTimeout(DismissCallback callback) {
        synchronized (lock) {
            // Resuming schedules the full duration again, not the time that was left.
            if (isCurrent(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                scheduleTimeout(currentRecord);
            }
        }
    }

    public interface DismissCallback {
        int DISMISS_EVENT_TIMEOUT = 2;

        /**
         * Called when the record is dismissed.
         *
         * @param event The event which caused the dismissal, e.g. {@link #DISMISS_EVENT_TIMEOUT}.
         */
        void onDismissed(int event);
    }

    public final void scheduleTimeout(TimeoutRecord r) {
        // -2: no timeout is scheduled
        if (r.duration == -2) {
            return;
        }
        // Duration rules: a positive value is used as is, -1 gives 1500 ms, and 0 or any other
        // negative value gives 2750 ms. For example 4000 gives 4000, -1 gives 1500, and -5 gives
        // 2750.
        int durationMs = 2750;
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == -1) {
            durationMs = 1500;
        }
        // Removing before posting keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
    }
}
