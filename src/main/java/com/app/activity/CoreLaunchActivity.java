package com.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.model.CustomerCallback;

/**
 * The splash screen's order: privacy agreement, then SDKs and permissions, then the app's start
 * (startFinish), then the main page (toMain).
 */
public abstract class CoreLaunchActivity extends CoreActivity {
    /**
     * The address the app was opened with, if any.
     */
    public String uri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (data != null) {
            uri = data.toString();
        }
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    afterPrivacyPolicyDialog();
                }
            }
        });
    }

    /**
     * Runs once the privacy policy is agreed to.
     */
    public void afterPrivacyPolicyDialog() {
        registerSDK();
        checkPermissions();
    }

    public void showPrivacyPolicyDialog(CustomerCallback callback) {
        callback.customerCallback(1);
    }

    public void registerSDK() {
    }

    public void checkPermissions() {
        appStart();
    }

    public boolean isPermissionDialogShown() {
        return false;
    }

    /**
     * The app's start: nothing to activate here, so it has succeeded.
     */
    public void appStart() {
        startFinish(true);
    }

    public void startFinish(boolean isOk) {
    }

    public void toMain() {
    }
}
