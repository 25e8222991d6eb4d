// Stand-in for the one-click login SDK's handler for unregistered bridge calls (the SDK is not
// served by any registry): answers with an empty reply.
package com.g.bratanix.jsbridge;

public class DefaultJsHandler implements JsHandler {
    @Override
    public void handle(String data, JsCallback callback) {
        if (callback != null) {
            callback.send("");
        }
    }
}
