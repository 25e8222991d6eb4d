/*
 * Contract mirroring Android Service callbacks, plus attach with a context and getVersion, for a
 * location service.
 */
package app.location2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public interface LocationService {
    void attach(Context context);

    double getVersion();

    IBinder onBind(Intent intent);

    void onDestroy();

    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent intent);
}
