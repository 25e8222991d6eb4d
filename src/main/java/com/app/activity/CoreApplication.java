/*
 * Counts the app's started activities to tell when the whole app moves between the foreground and
 * the background. The first start after zero calls becomeActive, and the stop that brings the
 * count back to zero reports "0" for a logged-in user. reportAppStatus has an empty body here, so
 * nothing is sent unless it is overridden.
 */
package com.app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * Tells the app when it comes to the front ("1") and goes to the back ("0"); a logged-in user's
 * app reports both to the server.
 */
public class CoreApplication extends Application {
    private int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Compares the count before the increment: when screen A starts and then B, only
                // A's start calls becomeActive, and A stopping while B is still started changes
                // nothing.
                if (startedCount++ == 0) {
                    becomeActive();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrements first; the login check is made at the moment the app leaves the
                // front.
                if (--startedCount == 0 && RuntimeData.getInstance().getLoginStatus()) {
                    reportAppStatus("0", null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The app came to the front.
     */
    public void becomeActive() {
        if (RuntimeData.getInstance().getLoginStatus()) {
            reportAppStatus("1", null);
        }
    }

    public void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback) {
    }
}
