/*
 * Back button for the web page screen. It steps back through the WebView's history when it can;
 * otherwise, or when the WebView is null or any call throws, it finishes the activity.
 */
package com.bratanix.view;

import android.view.View;

/**
 * h5界面返回点击监听
 */
final class WebBackClickListener implements View.OnClickListener {
    public final ELoginWebActivity activity;

    public WebBackClickListener(ELoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (ELoginWebActivity.getWebView(activity) != null) {
                if (ELoginWebActivity.getWebView(activity).canGoBack()) {
                    ELoginWebActivity.getWebView(activity).goBack();
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        } catch (Throwable t) {
            activity.finish();
        }
    }

}
