// Stand-in for the one-click login SDK's page that shows a privacy clause (the SDK is not served by
// any registry). The stand-in never opens it.
package com.bratanix.view;

import android.app.Activity;
import android.webkit.WebView;

public class ELoginWebActivity extends Activity {
    private WebView webView;

    public static WebView getWebView(ELoginWebActivity activity) {
        return activity.webView;
    }
}
