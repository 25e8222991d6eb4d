/*
 * Does the service's work. init prepares runtime data, starts a user status fetch, keeps the
 * navigator and registers a receiver, taken from the configuration, for the package's
 * ".action.notification" broadcast. onStartCommand reads the integer "type" extra and either adds
 * a shortcut or downloads an APK. Download callbacks pass progress and completion as messages to a
 * main-looper handler, which updates a NotificationHelper and opens the package installer through
 * a FileProvider URI. init must run first, because every other method uses ctx.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.receiver.NoticeMessageReceiver;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;

import notice.NotificationHelper;
import task.DownloadTask;

import app.api.ApiRegistry;
import app.api.AppNavigator;

public class AppServiceMain {
	/**
	 * Message codes for the handler: an update carries the whole percent in arg1, and an install
	 * carries the downloaded File in obj.
	 */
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

		IntentFilter filter = new IntentFilter(ctx.getPackageName() + ".action.notification");
		// The receiver class comes from configuration and is built by reflection. Any failure,
		// including a null class, leaves receiver null, so onDestroy skips unregistering it.
		Class<? extends NoticeMessageReceiver> receiverClass = RuntimeData.getInstance().getAppConfig().messageReceiver;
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
		if(receiver != null)
			ctx.unregisterReceiver(receiver);
	}

	public void onStartCommand(Intent intent) {
		// Type 0 starts a session, type 2 downloads the task under "down". A missing extra reads
		// as -1 and is ignored.
		int type = intent.getIntExtra("type", -1);
		if (type == 0){
			messageStart(intent);
		} else if (type == 2) {
			download((DownloadTask) intent.getSerializableExtra("down"));
		}
	}

	/**
	 * Downloads the new version with its progress in a notification, then opens the installer on
	 * the file. Both go to the main thread through the handler.
	 */
	private void download(DownloadTask task) {
		// A new helper replaces the field on each download, and the handler always updates the
		// current one.
		notification = new NotificationHelper(ctx, task.title);
		// For example, a task titled "v2" is saved as "v2.apk" in the directory returned by
		// FileUtil.getFilePath().
		String path = FileUtil.getFilePath() + "/" + task.title + ".apk";
		HTTPCaller.Instance().downloadFile(task.url, new DownloadFileHandler(task.url, path, false, null) {
			// each read reports progress; the notification changes once a percent
			private int shownPercent = -1;

			@Override
			public void onProgress(long numBytes, long totalBytes, float percent, float speed) {
				// percent is scaled to a whole number before comparing. For example, 0.456 becomes
				// 45, and later readings below 0.46 send no message.
				if ((int) (percent * 100) != shownPercent) {
					shownPercent = (int) (percent * 100);
					handler.obtainMessage(HANDLER_NOTIFICATION_UPDATE, shownPercent, 0).sendToTarget();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] rawData) {
				// The file from getFile() travels in msg.obj and is cast back to File in the
				// handler.
				handler.obtainMessage(HANDLER_INSTALL_APK, getFile()).sendToTarget();
			}
		});
	}

	/**
	 * Bound to the main looper, so notification updates and startActivity run on the main thread
	 * whichever thread the download callbacks use.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_NOTIFICATION_UPDATE) {
				notification.progress(msg.arg1);
			} else if (msg.what == HANDLER_INSTALL_APK) {
				// Sets 100 explicitly, because the last progress message can stop below 100 after
				// truncation.
				notification.progress(100);
				Intent install = new Intent(Intent.ACTION_VIEW);
				// The authority must match a FileProvider declared as the package name plus
				// ".fileprovider". getUriForFile throws if the file lies outside that provider's
				// configured paths.
				Uri apk = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", (File) msg.obj);
				install.setDataAndType(apk, "application/vnd.android.package-archive");
				// NEW_TASK is needed because ctx is the application context, not an activity. The
				// read grant lets the installer open the content URI.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				ctx.startActivity(install);
			}
		}
	};

	private void messageStart(Intent intent) {
		AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
		// A shortcut is added only when the icon id is zero or more and a shortcut class name is
		// set.
		if(appConfig.iconResourceId > -1) {

			if(!TextUtils.isEmpty(appConfig.shortcutClassName)) {

				appController.addShortcut(ctx, appConfig.iconResourceId,appConfig.shortcutClassName);

			}
		}
	}
}
