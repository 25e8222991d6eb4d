// Stand-in for the one-click login SDK's WebView with a JavaScript bridge (the SDK is not served by
// any registry). Keeps the registered handlers; no page is served to call them here.
package com.g.bratanix.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private JsHandler defaultHandler = new DefaultJsHandler();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultHandler(JsHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, JsHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }
}
