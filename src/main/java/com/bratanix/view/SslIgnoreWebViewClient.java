/*
 * WebView client for the web activity that cancels the page load whenever an SSL certificate error
 * is reported.
 */
package com.bratanix.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 证书校验失败时取消加载的webviewClient
 */
final class SslIgnoreWebViewClient extends WebViewClient {
    public final ELoginWebActivity activity;

    public SslIgnoreWebViewClient(ELoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling here settles the outcome explicitly before the default handling runs.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

}
