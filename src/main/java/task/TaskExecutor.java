/*
 * A lazily created singleton wraps one cached thread pool, and execute hands each task to it; an
 * idle thread is reused or a new one named "task" is started.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the app's long-lived background tasks, each on its own daemon thread.
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "task");
            // Daemon threads never keep the process alive, so unfinished tasks are dropped when it
            // exits.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
