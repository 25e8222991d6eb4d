// Stand-in for the one-click login SDK's JavaScript bridge reply (the SDK is not served by any registry).
package com.g.bratanix.jsbridge;

public interface JsCallback {
    void send(String data);
}
