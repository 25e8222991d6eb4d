/*
 * Builds the request body from "sdkConfig" and "obtain" through buildRequest, and overrides
 * getApiVersion to report "5.0.0" for this subclass.
 */
package app.sdk;

import request.MessageQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigInfo extends MessageQueue {
    @Override
    public String getApiVersion() {
        return "5.0.0";
    }

    @Override
    public JSONObject getRequestBody() throws JSONException {
        return buildRequest("sdkConfig", "obtain");
    }
}
