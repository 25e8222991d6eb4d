package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/*
 * Stand-in for the app's backend server, which can't be had: a small server on 127.0.0.1 that keeps
 * everything in memory and answers the app's requests in the JSON of its protocol classes
 * ("error" 0 on success, else "error_reason"). Each area of the app registers its endpoints from
 * its own class (ClientEndpoints, ...); this class holds what they share: the users and the login
 * sessions ("sid", sent by the app with every request).
 */
public class Backend {
    public interface Handler {
        Object handle(Req req);
    }

    /** A failure answered to the app: error code and reason. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    private final MockWebServer server = new MockWebServer();
    /** Kept at start: MockWebServer.getPort() waits on the lock shutdown() holds while it awaits the handlers. */
    private String url;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** Every request received, newest last: "METHOD /path?query". */
    public final List<String> log = new ArrayList<>();

    public final ClientEndpoints client = new ClientEndpoints(this);
    public final SafetyEndpoints safety = new SafetyEndpoints(this);
    public final AccountEndpoints account = new AccountEndpoints(this);
    public final FamilyEndpoints family = new FamilyEndpoints(this);
    public final LocationEndpoints locations = new LocationEndpoints(this);
    public final ChatEndpoints chat = new ChatEndpoints(this);
    public final VipEndpoints vip = new VipEndpoints(this);
    public final CareEndpoints care = new CareEndpoints(this);

    /**
     * Starts on 127.0.0.1; port 0 takes any free port.
     */
    public static Backend start(int port) throws IOException {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        Backend backend = new Backend();
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.dispatch(request);
            }
        });
        backend.server.start(InetAddress.getByName("127.0.0.1"), port);
        backend.url = "http://127.0.0.1:" + backend.server.getPort();
        return backend;
    }

    public String url() {
        return url;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered for a path, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    public MockWebServer server() {
        return server;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    MockResponse dispatch(RecordedRequest request) {
        Req req = new Req(this, request);
        synchronized (this) {
            log.add(request.getMethod() + " " + request.getPath());
            Handler handler = routes.get(req.path);
            if (handler == null) {
                return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + req.path);
            }
            try {
                Object result = handler.handle(req);
                if (result instanceof MockResponse) {
                    return (MockResponse) result;
                }
                JSONObject body = result == null ? new JSONObject() : (JSONObject) JSON.toJSON(result);
                if (!body.containsKey("error")) {
                    body.put("error", 0);
                }
                return json(body);
            } catch (Fail fail) {
                JSONObject body = new JSONObject();
                body.put("error", fail.code);
                body.put("error_reason", fail.getMessage());
                return json(body);
            }
        }
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toJSONString());
    }

    /** A success with a message for the user. */
    public static JSONObject ok(String reason) {
        JSONObject body = new JSONObject();
        body.put("error", 0);
        body.put("error_reason", reason);
        return body;
    }

    // ---- users and sessions ----

    public synchronized JSONObject createUser(String mobile) {
        JSONObject user = new JSONObject();
        int id = nextId();
        user.put("id", id);
        user.put("mobile", mobile);
        user.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.put("avatar_url", "");
        user.put("vip", false);
        user.put("share_location", 1);
        users.put(id, user);
        return user;
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A new session for the user; the answer carries it as "sid". */
    public synchronized String login(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.getInteger("id"));
        return sid;
    }

    public synchronized void logout(String sid) {
        sessions.remove(sid);
    }

    /** The logged-in user of a request, or null. */
    public synchronized JSONObject user(Req req) {
        String sid = req.param("sid");
        Integer id = sid == null ? null : sessions.get(sid);
        return id == null ? null : users.get(id);
    }

    /** The logged-in user of a request; without one the app is told its session is gone (-100). */
    public JSONObject requireUser(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            throw new Fail(-100, "请先登录");
        }
        return user;
    }
}
