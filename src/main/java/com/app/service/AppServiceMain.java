package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.receiver.NoticeMessageReceiver;
import com.app.util.MLog;

import notice.NotificationHelper;

import app.api.ApiRegistry;
import app.api.AppNavigator;

public class AppServiceMain {
	private final int HANDLER_NOTIFICATION_UPDATE = 1;
	private final int HANDLER_INSTALL_APK = 2;

	public Context ctx;

	private NotificationHelper notification;
	private NoticeMessageReceiver receiver = null;
	private AppNavigator appController = null;

	public void init(Context ctx) {
		MLog.w("Service Main init");
		RuntimeData.getInstance().initLazy();
		ApiRegistry.getNavigator().getAccountApi().fetchUserStatus();
		appController = ApiRegistry.getNavigator();

		this.ctx = ctx;

		// The action is the package name plus a suffix, e.g. "com.example" becomes
		// "com.example.action.notification".
		IntentFilter filter = new IntentFilter(ctx.getPackageName() + ".action.notification");
		Class<? extends NoticeMessageReceiver> receiverClass = RuntimeData.getInstance().getAppConfig().messageReceiver;
		// Any failure here, including a null receiver class, leaves receiver null so onDestroy
		// skips unregistering.
		try {
			receiver = receiverClass.newInstance();
			ctx.registerReceiver(receiver, filter);

		} catch (Exception e) {
			receiver = null;
			e.printStackTrace();
		}

		MLog.i("casey", "Service Main init");
	}

	public void onDestroy() {
		MLog.w("Service Main destroy");
		// ctx is set only in init, so this assumes init has run.
		if(receiver != null)
			ctx.unregisterReceiver(receiver);
	}

	public void onStartCommand(Intent intent) {
		// Only type 0 is handled. A missing extra reads as -1 and is ignored.
		int type = intent.getIntExtra("type", -1);
		if (type == 0){
			messageStart(intent);
		}
	}

	private void messageStart(Intent intent) {
		AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
		// -1 means no icon. Both a non-negative icon id and a non-empty class name are needed to
		// show anything.
		if(appConfig.iconResourceId > -1) {

			if(!TextUtils.isEmpty(appConfig.shortcutClassName)) {

				appController.showNotification(ctx, appConfig.iconResourceId,appConfig.shortcutClassName);

			}
		}
	}
}
