package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request packet: subclasses give its body, usually built by buildRequest from a service and an
 * action, and may report another API version.
 */
public abstract class MessageQueue {
    /** Version reported by a request that does not give its own. */
    public static final String DEFAULT_API_VERSION = "1.0.0";

    public abstract JSONObject getRequestBody() throws JSONException;

    public String getApiVersion() {
        return DEFAULT_API_VERSION;
    }

    /**
     * Body naming the service, the action on it and this request's API version.
     */
    public JSONObject buildRequest(String service, String action) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("service", service);
        body.put("action", action);
        body.put("version", getApiVersion());
        return body;
    }
}
