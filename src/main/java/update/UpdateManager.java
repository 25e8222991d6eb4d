/*
 * A lazily created singleton offers an update in one of two ways. showUpdateDialog shows a confirm
 * dialog with the server's message over the navigator's current activity. On confirm, it hands a
 * DownloadTask for the file URL to navigator.handleError and then passes the answer on to the
 * caller's listener. notifyUpdate instead posts a notification whose tap opens the file URL with a
 * VIEW intent.
 */
package update;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.app.model.protocol.UpdateP;

import app.api.AppNavigator;
import app.dialog.ConfirmDialog;
import task.DownloadTask;
import ui.ConfirmListener;

/**
 * Offers a new version of the app: a dialog over the current screen, or a notification.
 */
public class UpdateManager {
    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Confirm downloads the new version in the background service; cancel declines it.
     */
    public void showUpdateDialog(final AppNavigator navigator, final UpdateP update, final ConfirmListener listener) {
        AppCompatActivity activity = navigator.getCurrentActivity();
        // With no screen to show the dialog on, nothing is shown and the caller's listener is
        // never called.
        if (activity == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, com.app.core.R.style.base_dialog,
                activity.getString(com.app.core.R.string.update_title), update.getError_reason(), true);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog d) {
                // The download task, titled with the app name, is handed over before the caller's
                // listener runs.
                navigator.handleError(new DownloadTask(update.file_url, activity.getString(com.app.core.R.string.app_name)));
                listener.confirm(d);
            }

            @Override
            public void cancel(Dialog d) {
                listener.cancel(d);
            }
        });
        dialog.show();
    }

    /**
     * A notification that opens the download when tapped; none when the answer has no file to get.
     */
    public void notifyUpdate(AppNavigator navigator, UpdateP update) {
        // A null or empty file_url posts nothing, since the notification would have nothing to
        // open.
        if (TextUtils.isEmpty(update.file_url)) {
            return;
        }
        Context context = navigator.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; the builder below must use the same
        // "update" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(update.file_url)), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 998 makes a later update notification replace the earlier one instead of
        // adding another, and auto-cancel removes it once tapped.
        manager.notify(998, new NotificationCompat.Builder(context, "update")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(com.app.core.R.string.update_title))
                .setContentText(update.getError_reason())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
