/*
 * Gives the message queue the caller's context and hands a StartupTask for that queue to the task
 * executor. Any Throwable raised while doing so is caught, so start returns normally.
 */
package startup;

import android.content.Context;

import app.push.store.MessageQueue;
import app.push.store.StartupTask;
import task.TaskExecutor;

public class Launcher {
    public static void start(Context context) {

        final MessageQueue queueCenter = MessageQueue.getInstance();

        try {
            StringBuilder append = new StringBuilder().append("thread id:");
            long id = Thread.currentThread().getId();
            append.append(id);
            queueCenter.context = context;
            TaskExecutor.getInstance().execute(new StartupTask(queueCenter));
        } catch (Throwable e) {
            e.toString();
        }
    }
}
