// Stand-in for the one-click login SDK's JavaScript bridge handler (the SDK is not served by any registry).
package com.g.bratanix.jsbridge;

public interface JsHandler {
    void handle(String data, JsCallback callback);
}
