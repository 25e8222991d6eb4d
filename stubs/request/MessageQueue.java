// Stand-in for the base request packet of the payment SDK whose request classes sit in app/sdk (the
// SDK is not served by the registry). Nothing sends these packets here: a packet only builds its body,
// a JSON object naming the request's type and method.
package request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageQueue {
    /** Version of the request API the packet is written for. */
    public String getApiVersion() {
        return "1.0.0";
    }

    public abstract JSONObject getRequestBody() throws JSONException;

    protected JSONObject buildRequest(String type, String method) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("method", method);
        return body;
    }
}
