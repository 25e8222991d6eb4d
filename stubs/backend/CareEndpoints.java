/*
 * Keeps each follow in an in-memory list and each reminder place among the location endpoints'
 * fences. Requests, answers and blocks come from the chat endpoints' in-memory lists, so all of it
 * lasts only as long as this Backend object.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Part of the backend stand-in: the people a user cares about (the app's normal mode). A user finds
 * another by phone (GET /api/users/search, with the follow state the app shows: -2 not registered,
 * -1 not followed, 0 request waiting, 2 following, 5 refused), asks to follow them (POST
 * /api/follows/apply, which sends the other a friend request among their messages; they answer it
 * with /api/follows/agree or refuse, kept by the chat endpoints), lists the people followed a page
 * at a time (GET /api/follows) with their last place and the reminder places set for them, and
 * renames (remark), unfollows or removes them. Reminder places (home, company and up to MAX_CUSTOM
 * custom ones per followed user, each on or off) are fences of the followed user kept by the
 * location endpoints, marked with the follower ("watcher_id"): the followed user's reported points
 * are checked against them, and the follower reads the arrivals and departures they record.
 */
public class CareEndpoints {
    public static final int PAGE_SIZE = 20;
    public static final int MAX_CUSTOM = 3;
    public static final int WAITING = 0;
    public static final int FOLLOWING = 2;
    public static final int REFUSED = 5;

    private final Backend backend;
    /** Each follow: watcher_id, user_id (the one cared about), state, remark, chat_id (the request). */
    public final List<JSONObject> follows = new ArrayList<>();

    CareEndpoints(Backend backend) {
        this.backend = backend;
        backend.route("/api/users/search", this::search);
        backend.route("/api/follows/apply", this::apply);
        // The handler already routed under /api/follows is kept before this route replaces it, and
        // calls with type "call" still go to it; if none was routed, every call lists follows.
        Backend.Handler callCandidates = backend.handler("/api/follows");
        backend.route("/api/follows", req -> "call".equals(req.param("type")) && callCandidates != null
                ? callCandidates.handle(req) : list(req));
        backend.route("/api/follows/delete", req -> remove(req, "已删除"));
        backend.route("/api/follows/unfollow", req -> remove(req, "已取消关注"));
        backend.route("/api/follows/remark", this::remark);
        backend.route("/api/reminds/save", this::savePoint);
        backend.route("/api/reminds/delete", this::deletePoint);
        backend.route("/api/reminds/switch", this::switchPoint);
        backend.chat.onAgreed = (requester, accepter) -> {
            synchronized (this) {
                JSONObject follow = follow(requester, accepter);
                if (follow != null) {
                    follow.put("state", FOLLOWING);
                }
            }
        };
        backend.locations.viewers.add((viewer, user) -> state(viewer, user) == FOLLOWING);
        backend.safety.followedUsers = user -> followedUsers(user.getIntValue("id"));
    }

    // ---- what other parts of the stand-in and tests use ----

    /** The follow of watcher to user, or null. */
    public synchronized JSONObject follow(int watcherId, int userId) {
        for (JSONObject follow : follows) {
            if (follow.getIntValue("watcher_id") == watcherId && follow.getIntValue("user_id") == userId) {
                return follow;
            }
        }
        return null;
    }

    /** The state of watcher's follow of user (-1 none); a waiting request takes its answer. */
    public synchronized int state(int watcherId, int userId) {
        JSONObject follow = follow(watcherId, userId);
        if (follow == null || blocked(watcherId, userId)) {
            return -1;
        }
        if (follow.getIntValue("state") == WAITING) {
            // No answer is pushed to this follow; the status in the friend request's message
            // content is read each time the state is asked for, and a status of 1 or 2 is written
            // into the follow then.
            int answer = requestAnswer(follow.getString("chat_id"));
            if (answer == 1) {
                follow.put("state", FOLLOWING);
            } else if (answer == 2) {
                follow.put("state", REFUSED);
            }
        }
        return follow.getIntValue("state");
    }

    /** The users a user follows whose request was agreed to. */
    public synchronized List<JSONObject> followedUsers(int watcherId) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject follow : new ArrayList<>(follows)) {
            int userId = follow.getIntValue("user_id");
            if (follow.getIntValue("watcher_id") == watcherId && state(watcherId, userId) == FOLLOWING
                    && backend.users.containsKey(userId)) {
                users.add(backend.users.get(userId));
            }
        }
        return users;
    }

    /** The reminder places a watcher set for a user. */
    public List<JSONObject> points(int watcherId, int userId) {
        List<JSONObject> points = new ArrayList<>();
        synchronized (backend.locations) {
            for (JSONObject fence : backend.locations.fences.values()) {
                if (fence.getIntValue("user_id") == userId && fence.getIntValue("watcher_id") == watcherId) {
                    points.add(fence);
                }
            }
        }
        return points;
    }

    // ---- routes ----

    private synchronized Object search(Req req) {
        JSONObject me = backend.requireUser(req);
        String mobile = req.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Fail(-1, "请输入11位的手机号码");
        }
        JSONObject found = backend.userByMobile(mobile);
        JSONObject answer = new JSONObject();
        if (found == null) {
            answer.put("id", 0);
            answer.put("mobile", mobile);
            answer.put("following", -2);
            answer.put("following_text", "邀请Ta");
            answer.put("error_reason", "该手机号还未注册，邀请Ta下载使用");
            return answer;
        }
        answer.put("id", found.getIntValue("id"));
        answer.put("mobile", mobile);
        answer.put("nickname", found.getString("nickname"));
        answer.put("avatar_url", found.getString("avatar_url"));
        if (found.getIntValue("id") == me.getIntValue("id")) {
            answer.put("following", 0);
            answer.put("following_text", "");
            answer.put("error_reason", "不能添加自己");
            return answer;
        }
        int state = state(me.getIntValue("id"), found.getIntValue("id"));
        int shown = state == REFUSED ? -1 : state;
        answer.put("following", shown);
        answer.put("following_text", shown == FOLLOWING ? "查看位置" : shown == WAITING ? "等待同意" : "申请查看");
        if (state == REFUSED) {
            answer.put("error_reason", "对方拒绝了您的申请，可再次申请");
        }
        return answer;
    }

    private synchronized Object apply(Req req) {
        JSONObject me = backend.requireUser(req);
        int myId = me.getIntValue("id");
        JSONObject target = backend.users.get(req.intParam("user_id", 0));
        if (target == null) {
            throw new Backend.Fail(-1, "用户不存在");
        }
        int targetId = target.getIntValue("id");
        if (targetId == myId) {
            throw new Backend.Fail(-1, "不能添加自己");
        }
        if (blocked(myId, targetId)) {
            throw new Backend.Fail(-1, "对方拒绝接收您的申请");
        }
        int state = state(myId, targetId);
        if (state == FOLLOWING) {
            return Backend.ok("您已关心Ta");
        }
        if (state == WAITING) {
            return Backend.ok("已发送申请，等待对方同意");
        }
        JSONObject follow = follow(myId, targetId);
        if (follow == null) {
            follow = new JSONObject();
            follow.put("watcher_id", myId);
            follow.put("user_id", targetId);
            follow.put("remark", "");
            follows.add(follow);
        }
        follow.put("state", WAITING);
        follow.put("chat_id", backend.chat.friendRequest(me, target).getString("id"));
        return Backend.ok("已发送申请");
    }

    private synchronized Object list(Req req) {
        JSONObject me = backend.requireUser(req);
        int myId = me.getIntValue("id");
        boolean followingOnly = req.param("type") != null && !req.param("type").isEmpty();
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject follow : new ArrayList<>(follows)) {
            int userId = follow.getIntValue("user_id");
            JSONObject user = backend.users.get(userId);
            if (follow.getIntValue("watcher_id") != myId || user == null) {
                continue;
            }
            int state = state(myId, userId);
            if (state < 0 || (followingOnly && state != FOLLOWING)) {
                continue;
            }
            users.add(shown(user, follow, state, myId));
        }
        int totalPage = Math.max(1, (users.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, req.intParam("page", 1)), totalPage);
        JSONObject answer = new JSONObject();
        answer.put("users", new JSONArray(new ArrayList<Object>(users.subList(
                Math.min(users.size(), (page - 1) * PAGE_SIZE), Math.min(users.size(), page * PAGE_SIZE)))));
        answer.put("current_page", page);
        answer.put("total_page", totalPage);
        return answer;
    }

    private synchronized Object remove(Req req, String done) {
        JSONObject me = backend.requireUser(req);
        JSONObject follow = follow(me.getIntValue("id"), req.intParam("user_id", 0));
        if (follow == null) {
            throw new Backend.Fail(-1, "您没有关心该用户");
        }
        follows.remove(follow);
        for (JSONObject point : points(me.getIntValue("id"), follow.getIntValue("user_id"))) {
            synchronized (backend.locations) {
                backend.locations.fences.remove(point.getString("id"));
            }
        }
        return Backend.ok(done);
    }

    private synchronized Object remark(Req req) {
        JSONObject me = backend.requireUser(req);
        JSONObject follow = follow(me.getIntValue("id"), req.intParam("user_id", 0));
        if (follow == null) {
            throw new Backend.Fail(-1, "您没有关心该用户");
        }
        String remark = req.param("remark", "").trim();
        if (remark.length() > 20) {
            throw new Backend.Fail(-1, "备注不能超过20个字");
        }
        follow.put("remark", remark);
        return Backend.ok("备注已修改");
    }

    private synchronized Object savePoint(Req req) {
        JSONObject me = backend.requireUser(req);
        int myId = me.getIntValue("id");
        String id = req.param("id", "");
        // a place already set names its followed user itself
        int userId = id.isEmpty() ? req.intParam("user_id", 0) : ownPoint(me, id).getIntValue("user_id");
        if (state(myId, userId) != FOLLOWING) {
            throw new Backend.Fail(-1, "对方同意后才能设置地点提醒");
        }
        String type = req.param("type", "");
        if (!type.equals("home") && !type.equals("company") && !type.equals("custom")) {
            throw new Backend.Fail(-1, "地点类型不正确");
        }
        if (req.param("name", "").trim().isEmpty()) {
            throw new Backend.Fail(-1, "名称不能为空");
        }
        // A latitude or longitude that is missing, does not parse, or is exactly 0 counts as no
        // address chosen.
        if (number(req, "latitude") == 0 || number(req, "longitude") == 0) {
            throw new Backend.Fail(-1, "请选择地址");
        }
        if (req.intParam("radius", 0) <= 0) {
            throw new Backend.Fail(-1, "请设置提醒范围");
        }
        List<JSONObject> points = points(myId, userId);
        JSONObject point = null;
        for (JSONObject existing : points) {
            boolean sameId = existing.getString("id").equals(id);
            boolean sameFixedType = id.isEmpty() && !type.equals("custom") && type.equals(existing.getString("type"));
            if (sameId || sameFixedType) {
                point = existing;
            }
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : new String[]{"name", "type", "location", "latitude", "longitude", "radius"}) {
            if (req.param(key) != null) {
                fields.put(key, key.equals("name") ? req.param(key).trim() : req.param(key));
            }
        }
        if (point == null) {
            int custom = 0;
            for (JSONObject existing : points) {
                custom += "custom".equals(existing.getString("type")) ? 1 : 0;
            }
            if (type.equals("custom") && custom >= MAX_CUSTOM) {
                throw new Backend.Fail(-1, "每个好友最多添加" + MAX_CUSTOM + "个提醒地点");
            }
            // A new place is created as a fence of the followed user through addFence; marking it
            // with watcher_id is what makes points() and ownPoint() treat it as this follower's.
            point = backend.locations.addFence(userId, null, fields);
            point.put("watcher_id", myId);
        } else {
            synchronized (backend.locations) {
                point.putAll(JSON.parseObject(JSON.toJSONString(fields)));
                point.put("latitude", number(req, "latitude"));
                point.put("longitude", number(req, "longitude"));
                point.put("radius", req.intParam("radius", 0));
            }
        }
        JSONObject answer = shownPoint(point);
        answer.put("error_reason", "提醒地点已保存");
        return answer;
    }

    private synchronized Object deletePoint(Req req) {
        JSONObject point = ownPoint(backend.requireUser(req), req.param("id", ""));
        synchronized (backend.locations) {
            backend.locations.fences.remove(point.getString("id"));
        }
        return Backend.ok("提醒地点已删除");
    }

    private synchronized Object switchPoint(Req req) {
        JSONObject point = ownPoint(backend.requireUser(req), req.param("id", ""));
        int status = req.intParam("status", -1);
        if (status != 0 && status != 1) {
            throw new Backend.Fail(-1, "状态不正确");
        }
        synchronized (backend.locations) {
            point.put("status", status);
        }
        return Backend.ok(status == 1 ? "提醒已开启" : "提醒已关闭");
    }

    // ---- helpers ----

    private JSONObject ownPoint(JSONObject me, String id) {
        JSONObject point;
        synchronized (backend.locations) {
            point = backend.locations.fences.get(id);
        }
        if (point == null || point.getIntValue("watcher_id") != me.getIntValue("id")) {
            throw new Backend.Fail(-1, "提醒地点不存在");
        }
        return point;
    }

    /** A followed user as the list shows them: their place and activity once they agreed. */
    private JSONObject shown(JSONObject user, JSONObject follow, int state, int myId) {
        JSONObject shown = new JSONObject();
        for (String key : new String[]{"id", "mobile", "nickname", "avatar_url"}) {
            shown.put(key, user.get(key));
        }
        shown.put("remark", follow.getString("remark"));
        shown.put("following", state);
        shown.put("following_text", state == FOLLOWING ? "" : state == WAITING ? "等待同意" : "已拒绝");
        if (state == FOLLOWING) {
            String location = user.getString("location");
            shown.put("location", location == null || location.isEmpty() ? "暂无位置" : location);
            shown.put("latitude", user.getDoubleValue("latitude"));
            shown.put("longitude", user.getDoubleValue("longitude"));
            shown.put("last_active_at", user.getLongValue("last_active_at"));
            shown.put("last_active_text", activeText(user.getLongValue("last_active_at")));
        } else {
            shown.put("location", state == WAITING ? "对方同意后可查看位置" : "对方拒绝了您的申请");
            shown.put("last_active_text", "");
        }
        JSONArray fences = new JSONArray();
        for (JSONObject point : points(myId, user.getIntValue("id"))) {
            fences.add(shownPoint(point));
        }
        shown.put("fences", fences);
        return shown;
    }

    private static JSONObject shownPoint(JSONObject point) {
        JSONObject shown = new JSONObject();
        for (String key : new String[]{"id", "type", "name", "location", "latitude", "longitude", "radius", "status"}) {
            shown.put(key, point.get(key));
        }
        return shown;
    }

    private String activeText(long lastActiveSeconds) {
        if (lastActiveSeconds <= 0) {
            return "暂无位置";
        }
        // Elapsed time comes from backend.locations.clock, read in milliseconds and turned into
        // seconds, not from System time. For example, 7,200 seconds after last_active_at the count
        // is 120 minutes, which shows as 2 hours ago.
        long minutes = (backend.locations.clock.getAsLong() / 1000 - lastActiveSeconds) / 60;
        if (minutes < 1) {
            return "刚刚在线";
        }
        if (minutes < 60) {
            return minutes + "分钟前在线";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前在线";
        }
        return minutes / (24 * 60) + "天前在线";
    }

    /** 1 agreed, 2 refused, 0 waiting or gone. */
    private int requestAnswer(String chatId) {
        synchronized (backend.chat) {
            for (JSONObject chat : backend.chat.chats) {
                if (chat.getString("id").equals(chatId)) {
                    return JSON.parseObject(chat.getString("content")).getIntValue("status");
                }
            }
        }
        return 0;
    }

    /** Either of the two blocked the other. */
    private boolean blocked(int a, int b) {
        synchronized (backend.chat) {
            for (int[] pair : backend.chat.blocked) {
                if ((pair[0] == a && pair[1] == b) || (pair[0] == b && pair[1] == a)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double number(Req req, String name) {
        try {
            return Double.parseDouble(req.param(name));
        } catch (Exception e) {
            return 0;
        }
    }
}
