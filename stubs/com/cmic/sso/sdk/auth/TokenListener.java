// Stand-in for the mobile carrier's one-click login SDK's token callback (the carrier SDK is not
// served by any registry).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int index, JSONObject result);
}
