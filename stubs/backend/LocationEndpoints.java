package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.LongSupplier;

/*
 * Part of the backend stand-in: where users are. The app reports its position and battery level
 * (POST /api/locations/upload); each point is kept with its time, the level as the user's power.
 * A user's points can be read back by time range (GET /api/locations), or as footprints (GET
 * /api/families/footprints): consecutive points within STAY_RADIUS of the first of them make one
 * stay, with its time range and place, newest first, a page at a time (a VIP sees the last 30
 * days, others today only). Fences
 * (/api/families/create_fence, update_fence, fences) belong to the user who saved them and, when
 * saved in a family, to the family: each reported point of a user is checked against the fences
 * that are on for them (distance from the centre against the radius), and crossing a fence's
 * edge records a remind history entry (arrived / left), read with GET /api/reminds/histories by
 * the user, their family, and whoever a registered viewer rule lets see them; has_fence tells
 * whether the reader set reminder places for that user.
 */
public class LocationEndpoints {
    /** Points closer than this (metres) to a stay's first point belong to that stay. */
    public static final double STAY_RADIUS = 200;
    private static final int PAGE_SIZE = 10;

    private final Backend backend;
    /** Milliseconds now; a test may set the clock. */
    public LongSupplier clock = System::currentTimeMillis;
    /** user id to their points, oldest first: latitude, longitude, location, created_at (ms) */
    public final Map<Integer, List<JSONObject>> points = new LinkedHashMap<>();
    /** fence id to fence: id, user_id, family_id, name, type, location, latitude, longitude, radius, status */
    public final Map<String, JSONObject> fences = new LinkedHashMap<>();
    /** user id to their remind history, oldest first: title, content, created_at (s), fence_id */
    public final Map<Integer, List<JSONObject>> histories = new LinkedHashMap<>();
    /** "userId/fenceId" to whether the user's last point was inside that fence */
    private final Map<String, Boolean> inside = new LinkedHashMap<>();
    /**
     * Who may see a user's points and reminders besides the user and their family: rules (viewer id,
     * user id) that other parts of the stand-in add, e.g. for the people a user cares about.
     */
    public final List<BiPredicate<Integer, Integer>> viewers = new ArrayList<>();

    LocationEndpoints(Backend backend) {
        this.backend = backend;
        backend.route("/api/locations/upload", this::upload);
        backend.route("/api/locations", this::locations);
        backend.route("/api/families/footprints", this::footprints);
        backend.route("/api/families/create_fence", this::createFence);
        backend.route("/api/families/update_fence", this::updateFence);
        backend.route("/api/families/fences", req -> {
            JSONObject body = new JSONObject();
            body.put("fences", fencesFor(backend.requireUser(req).getIntValue("id")));
            return body;
        });
        backend.route("/api/reminds/histories", this::remindHistories);
    }

    // ---- what other parts of the stand-in use ----

    /** Keeps a point the user reported and checks it against the user's fences. */
    public synchronized JSONObject report(int userId, double latitude, double longitude, String location) {
        JSONObject point = new JSONObject();
        point.put("id", String.valueOf(backend.nextId()));
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        point.put("location", location == null ? "" : location);
        point.put("created_at", clock.getAsLong());
        points.computeIfAbsent(userId, k -> new ArrayList<>()).add(point);
        JSONObject user = backend.users.get(userId);
        if (user != null) {
            user.put("latitude", latitude);
            user.put("longitude", longitude);
            user.put("location", point.getString("location"));
            user.put("last_active_at", clock.getAsLong() / 1000);
        }
        checkFences(userId, latitude, longitude);
        return point;
    }

    /** Saves a new fence for the user (and the family, when familyId is given). */
    public synchronized JSONObject addFence(int userId, Integer familyId, Map<String, String> fields) {
        JSONObject fence = new JSONObject();
        fence.put("id", String.valueOf(backend.nextId()));
        fence.put("user_id", userId);
        if (familyId != null) {
            fence.put("family_id", String.valueOf(familyId));
        }
        fence.put("status", 1);
        fence.put("type", "custom");
        applyFields(fence, fields);
        fences.put(fence.getString("id"), fence);
        return fence;
    }

    /** The fences that are checked for the user: their own and their family's. */
    public synchronized List<JSONObject> fencesFor(int userId) {
        FamilyEndpoints.Family family = backend.family.familyOf(userId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject fence : fences.values()) {
            boolean own = fence.getIntValue("user_id") == userId;
            boolean families = family != null && String.valueOf(family.id).equals(fence.getString("family_id"));
            if (own || families) {
                list.add(fence);
            }
        }
        return list;
    }

    public synchronized boolean canSee(int viewerId, int userId) {
        if (viewerId == userId || backend.family.sameFamily(viewerId, userId)) {
            return true;
        }
        for (BiPredicate<Integer, Integer> rule : viewers) {
            if (rule.test(viewerId, userId)) {
                return true;
            }
        }
        return false;
    }

    /** Stays built from the user's points, newest first. */
    public synchronized List<JSONObject> stays(int userId, long sinceMs) {
        List<JSONObject> stays = new ArrayList<>();
        List<JSONObject> current = null;
        for (JSONObject point : points.getOrDefault(userId, new ArrayList<JSONObject>())) {
            if (point.getLongValue("created_at") < sinceMs) {
                continue;
            }
            if (current != null && distance(current.get(0), point) <= STAY_RADIUS) {
                current.add(point);
            } else {
                if (current != null) {
                    stays.add(0, stay(current));
                }
                current = new ArrayList<>();
                current.add(point);
            }
        }
        if (current != null) {
            stays.add(0, stay(current));
        }
        return stays;
    }

    /** Metres between two points (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- routes ----

    private Object upload(Req req) {
        JSONObject user = backend.requireUser(req);
        double latitude = number(req, "latitude");
        double longitude = number(req, "longitude");
        if (req.params.containsKey("power")) {
            user.put("power", req.intParam("power", 0));
        }
        return report(user.getIntValue("id"), latitude, longitude, req.param("location"));
    }

    private Object locations(Req req) {
        JSONObject viewer = backend.requireUser(req);
        int userId = req.intParam("user_id", viewer.getIntValue("id"));
        requireSight(viewer, userId);
        long start = longParam(req, "start_time", 0) * 1000;
        long end = longParam(req, "end_time", Long.MAX_VALUE / 1000) * 1000;
        JSONArray list = new JSONArray();
        for (JSONObject point : points.getOrDefault(userId, new ArrayList<JSONObject>())) {
            long at = point.getLongValue("created_at");
            if (at >= start && at <= end) {
                list.add(point);
            }
        }
        JSONObject body = new JSONObject();
        body.put("id", String.valueOf(userId));
        body.put("footprints", list);
        return body;
    }

    private Object footprints(Req req) {
        JSONObject viewer = backend.requireUser(req);
        int userId = req.intParam("user_id", viewer.getIntValue("id"));
        requireSight(viewer, userId);
        boolean vip = backend.vip.isVip(viewer);
        if (!vip && userId != viewer.getIntValue("id")) {
            return backend.vip.paywall(viewer, "footprints"); // another member's track is for VIPs
        }
        List<JSONObject> stays = stays(userId, vip ? clock.getAsLong() - 30L * 24 * 3600 * 1000 : startOfToday());
        int totalPage = Math.max(1, (stays.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, req.intParam("page", 1)), totalPage);
        JSONObject body = new JSONObject();
        body.put("id", String.valueOf(userId));
        body.put("vip", vip);
        body.put("footprints", new JSONArray(new ArrayList<Object>(
                stays.subList(Math.min(stays.size(), (page - 1) * PAGE_SIZE), Math.min(stays.size(), page * PAGE_SIZE)))));
        body.put("current_page", page);
        body.put("total_page", totalPage);
        return body;
    }

    private Object createFence(Req req) {
        JSONObject user = backend.requireUser(req);
        checkFields(req, true);
        Integer familyId = null;
        if (req.param("family_id") != null && !req.param("family_id").isEmpty()) {
            familyId = req.intParam("family_id", 0);
        } else if (backend.family.familyOf(user.getIntValue("id")) != null) {
            familyId = backend.family.familyOf(user.getIntValue("id")).id;
        }
        JSONObject fence = (JSONObject) addFence(user.getIntValue("id"), familyId, req.params).clone();
        fence.put("error_reason", "地点提醒已保存");
        return fence;
    }

    private Object updateFence(Req req) {
        JSONObject user = backend.requireUser(req);
        JSONObject fence;
        synchronized (this) {
            fence = fences.get(req.param("fence_id", ""));
        }
        if (fence == null || !fencesFor(user.getIntValue("id")).contains(fence)) {
            throw new Backend.Fail(-1, "地点提醒不存在");
        }
        checkFields(req, false);
        synchronized (this) {
            applyFields(fence, req.params);
            if (req.params.containsKey("status")) {
                fence.put("status", req.intParam("status", 1));
            }
            inside.keySet().removeIf(key -> key.endsWith("/" + fence.getString("id")));
        }
        JSONObject body = (JSONObject) fence.clone();
        body.put("error_reason", "地点提醒已修改");
        return body;
    }

    private Object remindHistories(Req req) {
        JSONObject viewer = backend.requireUser(req);
        int userId = req.intParam("user_id", viewer.getIntValue("id"));
        requireSight(viewer, userId);
        List<JSONObject> all = new ArrayList<>(histories.getOrDefault(userId, new ArrayList<JSONObject>()));
        java.util.Collections.reverse(all);
        int totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, req.intParam("page", 1)), totalPage);
        JSONObject body = new JSONObject();
        body.put("histories", new JSONArray(new ArrayList<Object>(
                all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)))));
        body.put("has_fence", !backend.care.points(viewer.getIntValue("id"), userId).isEmpty());
        body.put("current_page", page);
        body.put("total_page", totalPage);
        return body;
    }

    // ---- helpers ----

    private void checkFences(int userId, double latitude, double longitude) {
        JSONObject user = backend.users.get(userId);
        String name = user == null ? "" : user.getString("nickname");
        for (JSONObject fence : fencesFor(userId)) {
            if (fence.getIntValue("status") != 1) {
                continue;
            }
            String key = userId + "/" + fence.getString("id");
            boolean now = distance(latitude, longitude, fence.getDoubleValue("latitude"),
                    fence.getDoubleValue("longitude")) <= fence.getIntValue("radius");
            Boolean before = inside.put(key, now);
            if (before == null || before == now) {
                continue;
            }
            JSONObject entry = new JSONObject();
            entry.put("fence_id", fence.getString("id"));
            entry.put("title", now ? "到达提醒" : "离开提醒");
            entry.put("content", name + (now ? "到达了" : "离开了") + fence.getString("name"));
            entry.put("created_at", clock.getAsLong() / 1000);
            histories.computeIfAbsent(userId, k -> new ArrayList<>()).add(entry);
        }
    }

    private void checkFields(Req req, boolean creating) {
        if ((creating || req.params.containsKey("name")) && req.param("name", "").trim().isEmpty()) {
            throw new Backend.Fail(-1, "地点名称不能为空");
        }
        if (number(req, "latitude") == 0 || number(req, "longitude") == 0) {
            throw new Backend.Fail(-1, "请选择地点");
        }
        if (req.intParam("radius", 0) <= 0) {
            throw new Backend.Fail(-1, "请设置提醒范围");
        }
    }

    private static void applyFields(JSONObject fence, Map<String, String> fields) {
        for (String key : new String[]{"name", "type", "location"}) {
            String value = fields.get(key);
            if (value != null && !value.isEmpty()) {
                fence.put(key, value);
            }
        }
        for (String key : new String[]{"latitude", "longitude"}) {
            if (fields.get(key) != null) {
                fence.put(key, Double.parseDouble(fields.get(key)));
            }
        }
        if (fields.get("radius") != null) {
            fence.put("radius", Integer.parseInt(fields.get("radius")));
        }
    }

    private JSONObject stay(List<JSONObject> group) {
        JSONObject first = group.get(0);
        long start = first.getLongValue("created_at");
        long end = group.get(group.size() - 1).getLongValue("created_at");
        String location = first.getString("location");
        for (JSONObject point : group) {
            if (location == null || location.isEmpty()) {
                location = point.getString("location");
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        JSONObject stay = new JSONObject();
        stay.put("id", first.getString("id"));
        stay.put("latitude", first.getDoubleValue("latitude"));
        stay.put("longitude", first.getDoubleValue("longitude"));
        stay.put("location", location);
        stay.put("created_at", start);
        stay.put("stat_range_text", day.format(new Date(start)) + "-" + time.format(new Date(end)));
        stay.put("stay_time_text", "停留" + (end - start) / 60000 + "分钟");
        return stay;
    }

    private void requireSight(JSONObject viewer, int userId) {
        if (!backend.users.containsKey(userId)) {
            throw new Backend.Fail(-1, "用户不存在");
        }
        if (!canSee(viewer.getIntValue("id"), userId)) {
            throw new Backend.Fail(-1, "无权查看该用户的位置");
        }
    }

    private long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clock.getAsLong());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static double distance(JSONObject a, JSONObject b) {
        return distance(a.getDoubleValue("latitude"), a.getDoubleValue("longitude"),
                b.getDoubleValue("latitude"), b.getDoubleValue("longitude"));
    }

    private static double number(Req req, String name) {
        try {
            return Double.parseDouble(req.param(name));
        } catch (Exception e) {
            return 0;
        }
    }

    private static long longParam(Req req, String name, long def) {
        try {
            return Long.parseLong(req.param(name));
        } catch (Exception e) {
            return def;
        }
    }
}
