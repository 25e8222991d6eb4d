package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/*
 * Part of the backend stand-in: families (FamilyApiImpl's /api/families/...). A user is in at most
 * one family; its creator may rename it, remove members and dissolve it. Others join with the
 * family's six-digit invite code. Joining, leaving, removing and dissolving are asked twice:
 * confirm 0 answers the question to put to the user (error 0 with it as error_reason), confirm 1
 * does it. Each member is listed with the last position, battery and time they reported (see
 * LocationEndpoints). What happens in a family is kept as notices for its members, unread until
 * they read the notice list; each but the one who did it also gets a system notice of it whose
 * link opens that list. The emergency screens (SafetyEndpoints) take their choice of contacts from
 * the members of the user's family given here.
 */
public class FamilyEndpoints {
    public static class Family {
        public final int id;
        public String name;
        public String avatarUrl = "";
        public final String inviteCode;
        public final int creatorId;
        /** Member user ids in the order they joined; the creator first. */
        public final List<Integer> members = new ArrayList<>();

        Family(int id, String name, String inviteCode, int creatorId) {
            this.id = id;
            this.name = name;
            this.inviteCode = inviteCode;
            this.creatorId = creatorId;
            members.add(creatorId);
        }
    }

    /** A notice as one member sees it. */
    public static class Notice {
        public final int id;
        public final int userId;
        public final String action;
        public final String content;
        public final long createdAt;
        public boolean read;

        Notice(int id, int userId, String action, String content, long createdAt) {
            this.id = id;
            this.userId = userId;
            this.action = action;
            this.content = content;
            this.createdAt = createdAt;
        }
    }

    private static final int PAGE_SIZE = 20;

    private final Backend backend;
    private final Random random = new Random();
    public final Map<Integer, Family> families = new LinkedHashMap<>();
    /** user id to the id of the family the user is in */
    public final Map<Integer, Integer> memberOf = new LinkedHashMap<>();
    /** newest last */
    public final List<Notice> notices = new ArrayList<>();

    FamilyEndpoints(Backend backend) {
        this.backend = backend;
        backend.route("/api/families", req -> familyAnswer(backend.requireUser(req)));
        backend.route("/api/families/users", req -> familyAnswer(backend.requireUser(req)));
        backend.route("/api/families/create", this::create);
        backend.route("/api/families/update", this::update);
        backend.route("/api/families/join", this::join);
        backend.route("/api/families/quit", this::quit);
        backend.route("/api/families/delete_member", this::deleteMember);
        backend.route("/api/families/fresh", this::fresh);
        backend.route("/api/families/notices", this::noticeList);
        backend.safety.familyMembers = user -> {
            List<JSONObject> others = new ArrayList<>();
            for (Integer member : members(user.getIntValue("id"))) {
                if (member != user.getIntValue("id")) {
                    others.add(backend.users.get(member));
                }
            }
            return others;
        };
    }

    // ---- what other parts of the stand-in use ----

    public synchronized Family familyOf(int userId) {
        Integer id = memberOf.get(userId);
        return id == null ? null : families.get(id);
    }

    /** Whether the two users are in the same family. */
    public synchronized boolean sameFamily(int a, int b) {
        Integer fa = memberOf.get(a);
        return fa != null && fa.equals(memberOf.get(b));
    }

    /** The members of the user's family (the user too), or none. */
    public synchronized List<Integer> members(int userId) {
        Family family = familyOf(userId);
        return family == null ? new ArrayList<Integer>() : new ArrayList<>(family.members);
    }

    /** Unread family notices of the user. */
    public synchronized int unread(int userId) {
        int n = 0;
        for (Notice notice : notices) {
            if (notice.userId == userId && !notice.read) {
                n++;
            }
        }
        return n;
    }

    /** A new family with the user as its creator and first member. */
    public synchronized Family createFamily(int creatorId, String name) {
        Family family = new Family(backend.nextId(), name, newInviteCode(), creatorId);
        families.put(family.id, family);
        memberOf.put(creatorId, family.id);
        return family;
    }

    /** The user joins the family; the members are told. */
    public synchronized void addMember(Family family, int userId) {
        family.members.add(userId);
        memberOf.put(userId, family.id);
        tell(family, userId, "family_join", name(backend.users.get(userId)) + "加入了家庭「" + family.name + "」");
    }

    // ---- routes ----

    private Object familyAnswer(JSONObject user) {
        Family family = familyOf(user.getIntValue("id"));
        if (family == null) {
            JSONObject body = new JSONObject();
            body.put("error", -1);
            body.put("error_reason", "您还没有家庭，加入或创建一个吧");
            body.put("error_url", "app://family/new");
            return body;
        }
        return familyJson(family, user);
    }

    private Object create(Req req) {
        JSONObject user = backend.requireUser(req);
        int userId = user.getIntValue("id");
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            throw new Backend.Fail(-1, "请输入家庭名称");
        }
        if (familyOf(userId) != null) {
            throw new Backend.Fail(-1, "您已经在一个家庭中了，请先退出");
        }
        Family family = createFamily(userId, name);
        family.avatarUrl = avatar(req, family, "");
        JSONObject body = familyJson(family, user);
        body.put("error_reason", "创建成功");
        return body;
    }

    private Object update(Req req) {
        JSONObject user = backend.requireUser(req);
        Family family = requireFamily(user);
        if (family.creatorId != user.getIntValue("id")) {
            throw new Backend.Fail(-1, "只有家庭创建者可以修改家庭信息");
        }
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            throw new Backend.Fail(-1, "请输入家庭名称");
        }
        family.name = name;
        family.avatarUrl = avatar(req, family, family.avatarUrl);
        JSONObject body = familyJson(family, user);
        body.put("error_reason", "保存成功");
        return body;
    }

    private Object join(Req req) {
        JSONObject user = backend.requireUser(req);
        int userId = user.getIntValue("id");
        String code = req.param("invite_code", "").trim();
        if (code.isEmpty()) {
            throw new Backend.Fail(-1, "请输入邀请码");
        }
        Family target = null;
        for (Family family : families.values()) {
            if (family.inviteCode.equals(code)) {
                target = family;
            }
        }
        if (target == null) {
            throw new Backend.Fail(-1, "邀请码不存在，请核对后再输入");
        }
        Family current = familyOf(userId);
        if (current == target) {
            throw new Backend.Fail(-1, "您已经在这个家庭中了");
        }
        if (current != null && current.creatorId == userId) {
            throw new Backend.Fail(-1, "您是「" + current.name + "」的创建者，请先解散该家庭");
        }
        if (req.intParam("confirm", 0) != 1) {
            return Backend.ok(current == null ? "确定加入「" + target.name + "」吗？"
                    : "加入「" + target.name + "」将退出「" + current.name + "」，是否确认？");
        }
        if (current != null) {
            leave(current, userId, userId, "family_quit", name(user) + "退出了家庭");
        }
        addMember(target, userId);
        return Backend.ok("已加入「" + target.name + "」");
    }

    private Object quit(Req req) {
        JSONObject user = backend.requireUser(req);
        int userId = user.getIntValue("id");
        Family family = requireFamily(user);
        boolean creator = family.creatorId == userId;
        if (req.intParam("confirm", 0) != 1) {
            return Backend.ok(creator ? "解散后所有成员都将离开「" + family.name + "」，是否确认解散？"
                    : "退出后将无法与其他成员共享位置，是否确认退出？");
        }
        if (creator) {
            tell(family, userId, "family_dissolve", "家庭「" + family.name + "」已被" + name(user) + "解散");
            for (Integer member : family.members) {
                memberOf.remove(member);
            }
            family.members.clear();
            families.remove(family.id);
            return Backend.ok("家庭已解散");
        }
        leave(family, userId, userId, "family_quit", name(user) + "退出了家庭");
        return Backend.ok("已退出家庭");
    }

    private Object deleteMember(Req req) {
        JSONObject user = backend.requireUser(req);
        Family family = requireFamily(user);
        if (family.creatorId != user.getIntValue("id")) {
            throw new Backend.Fail(-1, "只有家庭创建者可以移除成员");
        }
        int memberId = req.intParam("user_id", 0);
        if (memberId == family.creatorId) {
            throw new Backend.Fail(-1, "不能移除自己");
        }
        if (!family.members.contains(memberId)) {
            throw new Backend.Fail(-1, "该成员不在家庭中");
        }
        JSONObject member = backend.users.get(memberId);
        if (req.intParam("confirm", 0) != 1) {
            return Backend.ok("确定将" + name(member) + "移出家庭吗？");
        }
        leave(family, memberId, user.getIntValue("id"), "family_remove", name(member) + "被移出了家庭");
        return Backend.ok("已移除");
    }

    private Object fresh(Req req) {
        JSONObject user = backend.requireUser(req);
        int memberId = req.intParam("user_id", 0);
        if (memberId != user.getIntValue("id") && !sameFamily(user.getIntValue("id"), memberId)) {
            throw new Backend.Fail(-1, "该成员不在您的家庭中");
        }
        JSONObject body = memberJson(memberId);
        body.put("error_reason", "位置已刷新");
        return body;
    }

    private Object noticeList(Req req) {
        JSONObject user = backend.requireUser(req);
        int userId = user.getIntValue("id");
        List<Notice> mine = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).userId == userId) {
                mine.add(notices.get(i));
            }
        }
        int totalPage = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, req.intParam("page", 1)), totalPage);
        int unread = unread(userId);
        JSONArray chats = new JSONArray();
        for (Notice notice : mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE))) {
            JSONObject chat = new JSONObject();
            chat.put("id", String.valueOf(notice.id));
            chat.put("action", notice.action);
            chat.put("content", notice.content);
            chat.put("content_type", "text");
            chat.put("created_at", notice.createdAt);
            chat.put("read", notice.read);
            chats.add(chat);
            notice.read = true;
        }
        JSONObject body = new JSONObject();
        body.put("chats", chats);
        body.put("total_unread_num", unread);
        body.put("current_page", page);
        body.put("total_page", totalPage);
        return body;
    }

    // ---- helpers ----

    private Family requireFamily(JSONObject user) {
        Family family = familyOf(user.getIntValue("id"));
        if (family == null) {
            throw new Backend.Fail(-1, "您还没有家庭");
        }
        return family;
    }

    private void leave(Family family, int userId, int actorId, String action, String content) {
        family.members.remove(Integer.valueOf(userId));
        memberOf.remove(userId);
        tell(family, actorId, action, content);
        // the one who left (or was removed) hears of it too
        addNotice(userId, actorId, action, content, System.currentTimeMillis() / 1000);
    }

    /** A notice to every member of the family of what the actor did. */
    private void tell(Family family, int actorId, String action, String content) {
        long now = System.currentTimeMillis() / 1000;
        for (Integer member : family.members) {
            addNotice(member, actorId, action, content, now);
        }
    }

    /**
     * A family notice for the user and, unless the user did it, a system notice whose link opens the
     * family notices.
     */
    private void addNotice(int userId, int actorId, String action, String content, long now) {
        notices.add(new Notice(backend.nextId(), userId, action, content, now));
        if (userId != actorId) {
            backend.chat.notice(userId, "家庭通知", content, "app://family/notify");
        }
    }

    private String newInviteCode() {
        while (true) {
            String code = String.format("%06d", random.nextInt(1000000));
            boolean used = false;
            for (Family family : families.values()) {
                used |= family.inviteCode.equals(code);
            }
            if (!used) {
                return code;
            }
        }
    }

    /** The avatar: an uploaded file is kept and given an address; a text value is taken as one. */
    private String avatar(Req req, Family family, String current) {
        if (req.files.containsKey("avatar_oss_url")) {
            final byte[] image = req.files.get("avatar_oss_url");
            String path = "/uploads/family_" + family.id + "_" + backend.nextId() + ".jpg";
            backend.route(path, r -> new MockResponse().setHeader("Content-Type", "image/jpeg")
                    .setBody(new Buffer().write(image)));
            return backend.url() + path;
        }
        return req.param("avatar_oss_url", current);
    }

    private static String name(JSONObject user) {
        return user == null ? "" : user.getString("nickname");
    }

    private JSONObject familyJson(Family family, JSONObject viewer) {
        JSONObject body = new JSONObject();
        body.put("id", family.id);
        body.put("name", family.name);
        body.put("avatar_url", family.avatarUrl);
        body.put("invite_code", family.inviteCode);
        body.put("creator_id", family.creatorId);
        body.put("vip", backend.vip.isVip(viewer));
        JSONArray users = new JSONArray();
        for (Integer member : family.members) {
            users.add(memberJson(member));
        }
        body.put("users", users);
        return body;
    }

    /** A member as the family list shows them: last reported position, battery and time. */
    public JSONObject memberJson(int userId) {
        JSONObject user = backend.users.get(userId);
        JSONObject json = new JSONObject();
        for (String key : new String[]{"id", "nickname", "avatar_url", "mobile", "vip", "latitude",
                "longitude", "location", "power", "last_active_at"}) {
            if (user.containsKey(key)) {
                json.put(key, user.get(key));
            }
        }
        json.put("last_active_text", activeText(user.getLongValue("last_active_at")));
        return json;
    }

    private static String activeText(long seconds) {
        if (seconds <= 0) {
            return "暂无位置";
        }
        long minutes = (System.currentTimeMillis() / 1000 - seconds) / 60;
        if (minutes < 1) {
            return "刚刚在线";
        } else if (minutes < 60) {
            return minutes + "分钟前在线";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前在线";
        }
        return minutes / (24 * 60) + "天前在线";
    }
}
