package com.app.receiver;

import android.content.BroadcastReceiver;

/**
 * Receives the app's "<package>.action.notification" broadcasts while the background service
 * runs; the app names its own receiver in AppConfig.messageReceiver.
 */
public abstract class NoticeMessageReceiver extends BroadcastReceiver {
}
