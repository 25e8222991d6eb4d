/*
 * Abstract Android service that, when created, reads the stored "service_mode" value and, unless
 * it equals "back_service", runs itself in the foreground with a low-importance notification. It
 * then creates a single AppServiceMain, initialises it with the application context, passes each
 * non-null start intent to it and shuts it down in onDestroy. Because onStartCommand returns
 * START_STICKY, the system may restart the service after killing it, and that restart can deliver
 * a null intent.
 */
package com.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.model.RuntimeData;
import com.app.util.Util;

import app.api.ApiRegistry;

public abstract class AppService extends Service {

	private AppServiceMain main = null;

	/**
	 * Creates the instance on first call and returns the same one afterwards, so callers share the
	 * instance that onCreate initialises.
	 */
	public AppServiceMain getServiceMain() {
		if(main == null)
			main = new AppServiceMain();
		return main;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		String type = (String) ApiRegistry.getNavigator().getStoredValue("service_mode",true);

		// runs in the foreground unless configured as a background service
		if(!TextUtils.equals(type,"back_service")){
			// From Android O a notification needs a channel, so one is created first, using the
			// package name as its id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelId = Util.getPackageName(this);
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationChannel channel = new NotificationChannel(channelId, Util.getAppName(this), NotificationManager.IMPORTANCE_LOW);
				manager.createNotificationChannel(channel);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
				builder.setContentTitle(Util.getAppName(this));
				builder.setContentText("");
				builder.setDefaults(-1);
				builder.setAutoCancel(true);
				builder.setOngoing(true);
				builder.setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);

				// The notification is posted and then handed to startForeground under the same id,
				// so both refer to one notification slot.
				NotificationManagerCompat.from(this).notify(999, builder.build());
				startForeground(999, builder.build());
			}else {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				builder.setContentTitle(Util.getAppName(this));
				builder.setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);
				startForeground(999, builder.build());
			}
		}

		// onStartCommand and onDestroy use main directly, so it has to be assigned and initialised
		// here before they run.
		main = getServiceMain();
		main.init(getApplicationContext());

	}

	@Override
	public void onDestroy() {
		main.onDestroy();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can pass a null intent, and those calls are skipped.
		if(intent != null)
			main.onStartCommand(intent);
		return START_STICKY;
	}

}
