/*
 * A singleton holding the process's shared state. init stores the application context and
 * AppConfig, restores the login flag from preferences, registers an activity tracker and starts
 * the network watch. The tracker keeps activities in order with the last resumed one at the end,
 * which getCurrentActivity and exit rely on, and counts started activities for isBack. Network
 * loss and return come through a system callback posted to the main thread, and each return calls
 * every registered NetCallback once. Login, privacy, first-run and store-type flags live in
 * SPManager preferences.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.Location;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.NetCallback;

/**
 * Process-wide state: configuration, the activities on screen, login and network state, and the
 * server's address.
 */
public class RuntimeData {
    private static RuntimeData instance;

    public boolean isInit = false;
    public boolean isLogin = false;
    public boolean isNetUsable = true;
    public UrlManager urlManager = new UrlManager();
    public Location location;

    private Context context;
    private AppConfig appConfig;
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount = 0;
    private final Map<String, NetCallback> netCallbacks = new HashMap<>();
    private boolean netWatched = false;

    public static RuntimeData getInstance() {
        // Created on first use without locking; setInstance can replace it.
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    public static void setInstance(RuntimeData runtimeData) {
        instance = runtimeData;
    }

    public void init(Context context, AppConfig appConfig) {
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        // Restores the flag saved by setLoginStatus, false when it was never saved.
        isLogin = SPManager.getInstance(this.context).getBoolean("login_status", false);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // Starts the network watch now, so later calls to initLazy return at once.
        initLazy();
        isInit = true;
    }

    /**
     * What may wait until first needed: the network watch.
     */
    public void initLazy() {
        // netWatched makes this run only once; before init there is no context, so it does nothing
        // and can run again later.
        if (netWatched || context == null) {
            return;
        }
        netWatched = true;
        isNetUsable = Util.isNetworkAvailable();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // System network callbacks arrive off the main thread; posting moves the state
                    // change and the NetCallbacks onto it.
                    new Handler(Looper.getMainLooper()).post(() -> setNetUsable(true));
                }

                @Override
                public void onLost(Network network) {
                    new Handler(Looper.getMainLooper()).post(() -> setNetUsable(false));
                }
            });
        }
    }

    /**
     * Network back: every waiting callback is told once and dropped.
     */
    public void setNetUsable(boolean usable) {
        isNetUsable = usable;
        // A loss only updates the flag; waiting callbacks are kept for the next return.
        if (!usable) {
            return;
        }
        List<NetCallback> waiting;
        // Copies and clears under the lock, then calls outside it, so a callback that registers
        // again is kept for the next return and not called twice in this pass.
        synchronized (netCallbacks) {
            waiting = new ArrayList<>(netCallbacks.values());
            netCallbacks.clear();
        }
        for (NetCallback callback : waiting) {
            callback.netCallback();
        }
    }

    public void registerNetCallback(String tag, NetCallback callback) {
        synchronized (netCallbacks) {
            // One callback per tag: registering a tag again replaces the earlier callback.
            netCallbacks.put(tag, callback);
        }
    }

    public void unRegisterNetCallback(String tag) {
        synchronized (netCallbacks) {
            netCallbacks.remove(tag);
        }
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity on top, or null when none is open.
     */
    public AppCompatActivity getCurrentActivity() {
        // Walks from the end, which holds the last resumed activity, skipping finishing activities
        // and any that are not AppCompatActivity.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
                return (AppCompatActivity) activity;
            }
        }
        return null;
    }

    /**
     * A server path, or a "url://host/path" address of the app's pages, on the server's address.
     */
    public String getURL(String path) {
        return getURL(path, true);
    }

    /**
     * With keepAbsolute set, an http(s) address is returned as it is.
     */
    public String getURL(String path, boolean keepAbsolute) {
        if (path == null) {
            path = "";
        }
        if (keepAbsolute && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        if (path.startsWith("url://")) {
            path = path.substring("url:/".length());
        }
        // A received domain takes precedence over serverUrl; with no domain, init must have set
        // appConfig first.
        String server = TextUtils.isEmpty(urlManager.domain) ? appConfig.serverUrl : urlManager.domain;
        return server + path;
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public void setLoginStatus(boolean loginStatus) {
        isLogin = loginStatus;
        // Saves the flag, which init reads back on the next start.
        SPManager.getInstance().putBoolean("login_status", loginStatus);
    }

    public String getUserId() {
        return SPManager.getInstance().getString("user_id");
    }

    /**
     * True while no activity of the app is started.
     */
    public boolean isBack() {
        // Comes from the tracker's count of started activities, so it reads true before init has
        // registered the tracker.
        return startedCount <= 0;
    }

    public boolean getBack() {
        return isBack();
    }

    public void exit() {
        // Iterates over a copy because the tracker removes activities from the list as they are
        // destroyed.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void updateLocation(Location location) {
        this.location = location;
    }

    public boolean hasShownPrivacyPolicyDialog() {
        return SPManager.getInstance().getBoolean("hasagree_privacy_policy", false);
    }

    public void setShownPrivacyPolicyDialog(boolean shown) {
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", shown);
    }

    public boolean isAppFirstRun() {
        return SPManager.getInstance().getBoolean("app_first_run", true);
    }

    public void setAppFirstRun(boolean firstRun) {
        SPManager.getInstance().putBoolean("app_first_run", firstRun);
    }

    /**
     * 0 external storage with write permission, 1 the app's external folder, 2 internal storage.
     */
    public void setStoreType(int storeType) {
        // Stored with putLong, the int widened to a long.
        SPManager.getInstance().putLong("store_type", storeType);
    }

    public void afterHadWritePermission() {
        // Creates the file and cache folders once write access has been granted.
        FileUtil.makeDir(FileUtil.getFilePath());
        FileUtil.makeDir(FileUtil.getCachePath());
    }

    public void addStatisticalEvent(String event, String value) {
        // Only writes the event to the log as "event:value", for example "page:MainActivity".
        MLog.i("statistics", event + ":" + value);
    }

    /**
     * Keeps the activities of the app in order of creation and counts those started.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each created activity is appended; onActivityDestroyed removes it again.
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity goes on top.
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    /**
     * The server's address when the client config gives one; else AppConfig.serverUrl.
     */
    public static class UrlManager {
        public String domain = "";

        public void replaceDomain(List<String> domains) {
            if (domains != null && !domains.isEmpty() && !TextUtils.isEmpty(domains.get(0))) {
                // Only the first entry is used; a null or empty list, or an empty first entry,
                // keeps the current domain.
                domain = domains.get(0);
            }
        }
    }
}
