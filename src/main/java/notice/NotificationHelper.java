package notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.model.RuntimeData;

/**
 * The background service's notification helper: the progress of a download, titled with what is
 * downloaded. The service posts its own foreground notification itself.
 */
public class NotificationHelper {
    private static final int DOWNLOAD_ID = 997;

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Context context, String title) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("download", "download", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, "download")
                .setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
    }

    /**
     * Shows the download at this percent.
     */
    public void progress(int percent) {
        manager.notify(DOWNLOAD_ID, builder.setProgress(100, percent, false).setContentText(percent + "%").build());
    }
}
