/*
 * A plain holder of public settings, filled in by whoever builds it and read back through
 * RuntimeData.getAppConfig; getDebug is its only method and returns the debug field.
 * RuntimeData.getURL falls back to serverUrl when no domain has been received.
 */
package com.app.model;

import android.app.Activity;
import android.app.Service;

import com.app.receiver.NoticeMessageReceiver;

import app.api.AccountApi;

/**
 * The app's configuration, built by the Application at start.
 */
public class AppConfig {
    /**
     * The server's address (scheme, host and port), a setting from the app's resources.
     */
    public String serverUrl = "";
    public boolean debug = false;
    public boolean darkStatusBarTitle = true;
    public Class<? extends Activity> mainActivity;
    public Class<? extends Activity> startActivity;
    public String channel = "";
    public String xCode = "";
    public String version_name = "";
    public int version_code;
    public String sdks = "";
    public AccountApi appFunctionRouter;
    public Class<? extends Service> service;
    public boolean isForegroundService;
    public int notificationIcon;
    public Class<? extends NoticeMessageReceiver> messageReceiver;
    public int iconResourceId;
    public String shortcutClassName;
    public WeChatConfig weChatConfig;

    public boolean getDebug() {
        return debug;
    }

    public static class WeChatConfig {
        /**
         * Both values are kept as given to the constructor; neither is checked.
         */
        public String appId;
        public String appSecret;

        public WeChatConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
