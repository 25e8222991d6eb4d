/*
 * Base for payment flows that route results through the app navigator. pay records the form and
 * current activity; subclasses handle progress and tips. success shows an optional tip, then opens
 * the payment's localized result URL or, without one, an empty web-load intent. fail shows an
 * optional tip and then sends the cancel action.
 */
package com.app.model;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;

import app.api.ApiRegistry;
import app.api.AppNavigator;

public abstract class PayManager {

    public AppNavigator appController = null;
    public CoreActivity currentActivity = null;
    public PayForm payForm = null;
    public PaymentsP payment = null;

    public PayManager() {
        appController = ApiRegistry.getNavigator();
    }

    /**
     * startProcess runs before payForm and currentActivity are updated, so it sees the previous
     * payment's values, or null on the first call. The base always returns false.
     */
    public boolean pay(PayForm payForm) {
        startProcess();
        this.payForm = payForm;
        setCurrentActivity();
        return false;
    }

    public void success() {
        if (payForm != null && payForm.showTip)
            showSuccessTip();
        sendResultBroadcast();
    }

    public void fail() {
        if (payForm != null && payForm.showTip)
            showFailTip();
        cancel();
    }

    public void cancel() {
        sendBroadcast("", "action.pay.cancel");
    }

    /**
     * An empty URL on the same web-load action is what webViewRefresh sends.
     */
    public void sendResultBroadcast() {
        if (payment != null && !TextUtils.isEmpty(payment.getResult_url())) {
            MLog.i("tobin", "sendResultBroadcast getResult_url:" + payment.getResult_url());
            sendBroadcast(appController.getLocalizedText(payment.getResult_url()));
        } else {
            webViewRefresh();
        }
    }

    private void sendBroadcast(String url) {
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        WebForm form = new WebForm();
        form.setUrl(url);
        appController.openIntent(intent, form);
    }

    private void sendBroadcast(String url, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        WebForm form = new WebForm();
        form.setUrl(url);
        appController.openIntent(intent, form);
    }

    public void webViewRefresh() {
        sendBroadcast("");
    }

    /**
     * The navigator's current activity must be a CoreActivity, or the cast fails.
     */
    public void setCurrentActivity() {
        currentActivity = (CoreActivity) appController.getCurrentActivity();
    }

    /**
     * Uses currentActivity as the Toast context, so setCurrentActivity must have run first.
     */
    public void showToast(int str) {
        Toast.makeText(currentActivity, str, Toast.LENGTH_LONG).show();
    }

    public abstract void startProcess();

    /**
     * Both progress helpers do nothing while no activity has been recorded.
     */
    public void startProcess(int str) {
        if (currentActivity != null)
            currentActivity.showProgress(str);
    }

    public void stopProcess() {
        if (currentActivity != null)
            currentActivity.hideProgress();
    }

    public abstract void showSuccessTip();

    public abstract void showFailTip();

    public abstract void showCancelTip();
}
