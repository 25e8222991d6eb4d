/*
 * Builds the request body from "cashier" and "main" through buildRequest, as CashierDefaultConfig
 * does; any JSONException propagates to the caller.
 */
package app.sdk;

import request.MessageQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierMainConfig extends MessageQueue {
    @Override
    public JSONObject getRequestBody() throws JSONException {
        return buildRequest("cashier", "main");
    }
}
