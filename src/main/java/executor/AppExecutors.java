/*
 * Holds one shared set of executors: a fixed pool of three threads, a single thread and a
 * main-thread poster, reached through getInstance. Several getters return the same executor under
 * different names.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's threads: a background pool, a single thread for disk and message dispatch, and the
 * main thread.
 */
public class AppExecutors {
    private static AppExecutors instance;
    /**
     * Runs at most three tasks at once; the others wait in the queue.
     */
    private final ExecutorService background = Executors.newFixedThreadPool(3);
    /**
     * One thread runs its tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final MainThreadExecutor main = new MainThreadExecutor();

    /**
     * Runs on the main thread, now or after a delay.
     */
    public static class MainThreadExecutor implements Executor {
        /**
         * The handler is bound to the main looper, so tasks posted from any thread run on the main
         * thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The task is queued even when the caller is already on the main thread; it never runs
            // inline.
            handler.post(command);
        }

        public boolean postDelayed(Runnable command, long delayMillis) {
            return handler.postDelayed(command, delayMillis);
        }
    }

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor background() {
        return background;
    }

    public MainThreadExecutor mainThread() {
        return main;
    }

    public Executor getBackgroundExecutor() {
        return background;
    }

    /**
     * getBackgroundExecutor and getExecutor return the same pool as background().
     */
    public Executor getExecutor() {
        return background;
    }

    public Executor getIoExecutor() {
        return io;
    }

    public Executor getDispatchExecutor() {
        return main;
    }

    public Executor getMainExecutor() {
        return main;
    }
}
