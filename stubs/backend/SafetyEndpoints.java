package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/*
 * Part of the backend stand-in: the safety features. Emergency contacts are a "selected" flag on
 * the user's family members (FamilyEndpoints tells who they are); an SOS
 * starts a countdown and, unless stopped in time, becomes an alert: a system notice to each
 * selected contact. Call-police contacts (followed users or phone numbers) are alerted at once on
 * "send now" (a notice to those who use the app). Fake-call settings are kept per user, checked
 * field by field, with the option lists and the audio files themselves (short tones made here as
 * WAV).
 */
public class SafetyEndpoints {
    /** Seconds an SOS counts down before it is sent. */
    public int sosCountdown = 10;

    /** The family members of a user, without the user (set by FamilyEndpoints). */
    public Function<JSONObject, List<JSONObject>> familyMembers = user -> Collections.emptyList();
    /** The users a user follows (cares about). The follows live with the care endpoints. */
    public Function<JSONObject, List<JSONObject>> followedUsers = user -> Collections.emptyList();

    /** Selected emergency contacts (family member ids) by user id. */
    public final Map<Integer, Set<Integer>> emergencyContacts = new LinkedHashMap<>();

    /** Call-police contacts by user id. */
    public final Map<Integer, List<JSONObject>> policeContacts = new LinkedHashMap<>();
    /** SOS and call-police alerts, oldest first. */
    public final List<JSONObject> alerts = new ArrayList<>();
    /** Fake-call settings by user id. */
    public final Map<Integer, JSONObject> fakeCallSettings = new LinkedHashMap<>();

    public final List<JSONObject> rings = new ArrayList<>();
    public final List<JSONObject> audios = new ArrayList<>();
    public final List<JSONObject> delays = new ArrayList<>();
    private final Map<String, Integer> tones = new LinkedHashMap<>();

    private final Backend backend;
    /** One daemon thread for the SOS countdowns of every stand-in in this process. */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "sos-countdown");
        thread.setDaemon(true);
        return thread;
    });

    SafetyEndpoints(Backend backend) {
        this.backend = backend;
        option(rings, "1", "经典铃声", "ring1.wav", 880);
        option(rings, "2", "轻柔铃声", "ring2.wav", 660);
        option(audios, "1", "快回家吧", "audio1.wav", 440);
        option(audios, "2", "会议来电", "audio2.wav", 520);
        int[] seconds = {0, 5, 10, 30, 60};
        for (int i = 0; i < seconds.length; i++) {
            JSONObject delay = new JSONObject();
            delay.put("id", String.valueOf(i + 1));
            delay.put("delay", seconds[i]);
            delay.put("name", seconds[i] == 0 ? "立即" : seconds[i] + "秒后");
            delays.add(delay);
        }

        backend.route("/api/families/emergency_contacts", this::emergencyContacts);
        backend.route("/api/families/update_emergency", this::updateEmergency);
        backend.route("/api/families/emergency", this::startSos);
        backend.route("/api/families/stop_emergency", this::stopSos);
        backend.route("/api/police_contacts", this::policeContacts);
        backend.route("/api/police_contacts/create", this::addPoliceContact);
        backend.route("/api/police_contacts/delete", this::deletePoliceContact);
        backend.route("/api/police_contacts/send", this::sendPoliceAlert);
        Backend.Handler follows = backend.handler("/api/follows");
        backend.route("/api/follows", req -> {
            if ("call".equals(req.param("type")) || follows == null) {
                return callCandidates(req);
            }
            return follows.handle(req);
        });
        backend.route("/api/fake_calls/settings", req -> settings(backend.requireUser(req)));
        backend.route("/api/fake_calls/options", this::options);
        backend.route("/api/fake_calls/update", this::updateSettings);
        for (String file : tones.keySet()) {
            backend.route("/api/fake_calls/audio/" + file, req -> wav(tones.get(file)));
        }
    }

    private void option(List<JSONObject> into, String id, String name, String file, int hz) {
        JSONObject voice = new JSONObject();
        voice.put("id", id);
        voice.put("name", name);
        voice.put("file", file);
        into.add(voice);
        tones.put(file, hz);
    }

    // ---- emergency contacts and SOS ----

    private Set<Integer> selected(JSONObject user) {
        return emergencyContacts.computeIfAbsent(user.getInteger("id"), id -> new LinkedHashSet<>());
    }

    private Set<Integer> memberIds(JSONObject user) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JSONObject member : familyMembers.apply(user)) {
            ids.add(member.getInteger("id"));
        }
        return ids;
    }

    private Object emergencyContacts(Req req) {
        JSONObject user = backend.requireUser(req);
        Set<Integer> selected = selected(user);
        JSONArray contacts = new JSONArray();
        for (JSONObject member : familyMembers.apply(user)) {
            JSONObject contact = person(member);
            contact.put("selected", selected.contains(member.getInteger("id")));
            contacts.add(contact);
        }
        JSONObject answer = new JSONObject();
        answer.put("contacts", contacts);
        return answer;
    }

    private Object updateEmergency(Req req) {
        JSONObject user = backend.requireUser(req);
        Set<Integer> members = memberIds(user);
        Set<Integer> chosen = new LinkedHashSet<>();
        for (String id : req.param("user_ids", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Integer memberId;
            try {
                memberId = Integer.valueOf(id.trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail(-1, "该成员不在家庭中：" + id);
            }
            if (!members.contains(memberId)) {
                throw new Backend.Fail(-1, "该成员不在家庭中：" + id);
            }
            chosen.add(memberId);
        }
        Set<Integer> selected = selected(user);
        selected.clear();
        selected.addAll(chosen);
        return Backend.ok("紧急联系人已保存");
    }

    private Object startSos(Req req) {
        JSONObject user = backend.requireUser(req);
        List<Integer> to = new ArrayList<>(selected(user));
        to.retainAll(memberIds(user));
        if (to.isEmpty()) {
            throw new Backend.Fail(-1, "请先选择紧急联系人");
        }
        JSONObject alert = alert("sos", user, to);
        alert.put("status", "counting");
        TIMER.schedule(() -> {
            synchronized (backend) {
                if ("counting".equals(alert.getString("status"))) {
                    send(alert);
                }
            }
        }, sosCountdown, TimeUnit.SECONDS);
        JSONObject answer = new JSONObject();
        answer.put("countdown", sosCountdown);
        return answer;
    }

    private Object stopSos(Req req) {
        JSONObject user = backend.requireUser(req);
        for (int i = alerts.size() - 1; i >= 0; i--) {
            JSONObject alert = alerts.get(i);
            if ("sos".equals(alert.getString("type")) && user.getInteger("id").equals(alert.getInteger("user_id"))
                    && "counting".equals(alert.getString("status"))) {
                alert.put("status", "stopped");
                return Backend.ok("已停止求助");
            }
        }
        throw new Backend.Fail(-1, "当前没有可停止的求助");
    }

    /** The alert goes out: each recipient who uses the app gets a system notice. */
    private void send(JSONObject alert) {
        alert.put("status", "sent");
        for (Object to : alert.getJSONArray("to")) {
            backend.chat.notice((Integer) to, alert.getString("title"), alert.getString("content"), "");
        }
    }

    private JSONObject alert(String type, JSONObject user, List<Integer> to) {
        JSONObject alert = new JSONObject();
        alert.put("id", backend.nextId());
        alert.put("type", type);
        alert.put("user_id", user.getInteger("id"));
        alert.put("to", new JSONArray(new ArrayList<Object>(to)));
        alert.put("title", type.equals("sos") ? "紧急求助" : "一键报警");
        alert.put("content", user.getString("nickname") + "（" + user.getString("mobile") + "）正在紧急求助");
        alert.put("created_at", System.currentTimeMillis() / 1000);
        alerts.add(alert);
        return alert;
    }

    // ---- call-police contacts ----

    private List<JSONObject> police(JSONObject user) {
        return policeContacts.computeIfAbsent(user.getInteger("id"), id -> new ArrayList<>());
    }

    private Object policeContacts(Req req) {
        JSONObject answer = new JSONObject();
        answer.put("contacts", new JSONArray(new ArrayList<Object>(police(backend.requireUser(req)))));
        return answer;
    }

    private Object callCandidates(Req req) {
        JSONObject user = backend.requireUser(req);
        JSONArray users = new JSONArray();
        for (JSONObject followed : followedUsers.apply(user)) {
            users.add(person(followed));
        }
        JSONObject answer = new JSONObject();
        answer.put("users", users);
        answer.put("current_page", 1);
        answer.put("total_page", 1);
        return answer;
    }

    private Object addPoliceContact(Req req) {
        JSONObject user = backend.requireUser(req);
        List<JSONObject> contacts = police(user);
        JSONObject person;
        int userId = req.intParam("user_id", 0);
        if (userId > 0) {
            person = null;
            for (JSONObject followed : followedUsers.apply(user)) {
                if (followed.getInteger("id") == userId) {
                    person = followed;
                }
            }
            if (person == null) {
                throw new Backend.Fail(-1, "只能添加您关心的人");
            }
        } else {
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail(-1, "请输入11位的手机号码");
            }
            person = backend.userByMobile(mobile);
            if (person == null) {
                person = new JSONObject();
                person.put("mobile", mobile);
            }
        }
        for (JSONObject contact : contacts) {
            if (contact.getString("mobile").equals(person.getString("mobile"))) {
                throw new Backend.Fail(410, "该紧急联系人已添加");
            }
        }
        JSONObject contact = person(person);
        contact.put("id", String.valueOf(backend.nextId()));
        contact.put("user_id", person.getInteger("id"));
        contacts.add(contact);
        JSONObject answer = new JSONObject(contact);
        answer.put("error_reason", "紧急联系人已添加");
        return answer;
    }

    private Object deletePoliceContact(Req req) {
        List<JSONObject> contacts = police(backend.requireUser(req));
        String id = req.param("id", "");
        for (JSONObject contact : contacts) {
            if (id.equals(contact.getString("id"))) {
                contacts.remove(contact);
                return Backend.ok("紧急联系人已删除");
            }
        }
        throw new Backend.Fail(-1, "紧急联系人不存在");
    }

    private Object sendPoliceAlert(Req req) {
        JSONObject user = backend.requireUser(req);
        List<JSONObject> contacts = police(user);
        if (contacts.isEmpty()) {
            throw new Backend.Fail(-1, "请先添加紧急联系人");
        }
        List<Integer> to = new ArrayList<>();
        List<String> mobiles = new ArrayList<>();
        for (JSONObject contact : contacts) {
            if (contact.getInteger("user_id") != null) {
                to.add(contact.getInteger("user_id"));
            }
            mobiles.add(contact.getString("mobile"));
        }
        JSONObject alert = alert("police", user, to);
        alert.put("mobiles", new JSONArray(new ArrayList<Object>(mobiles)));
        send(alert);
        return Backend.ok("已向" + contacts.size() + "位紧急联系人发送报警");
    }

    private static JSONObject person(JSONObject user) {
        JSONObject person = new JSONObject();
        person.put("id", user.getInteger("id"));
        person.put("nickname", user.getString("nickname"));
        person.put("mobile", user.getString("mobile"));
        person.put("avatar_url", user.getString("avatar_url"));
        return person;
    }

    // ---- fake call ----

    private JSONObject voice(JSONObject option) {
        JSONObject voice = new JSONObject();
        voice.put("id", option.getString("id"));
        voice.put("name", option.getString("name"));
        voice.put("url", backend.url() + "/api/fake_calls/audio/" + option.getString("file"));
        return voice;
    }

    private static JSONObject find(List<JSONObject> options, String key, String value) {
        for (JSONObject option : options) {
            if (option.getString(key).equals(value)) {
                return option;
            }
        }
        return null;
    }

    /** A user's settings, made with the first of each option on first use. */
    public synchronized JSONObject settingsOf(JSONObject user) {
        return fakeCallSettings.computeIfAbsent(user.getInteger("id"), id -> {
            JSONObject settings = new JSONObject();
            settings.put("name", "妈妈");
            settings.put("ring_id", rings.get(0).getString("id"));
            settings.put("audio_id", audios.get(0).getString("id"));
            settings.put("delay", delays.get(0).getIntValue("delay"));
            settings.put("sound", 1);
            settings.put("shock", 1);
            return settings;
        });
    }

    private JSONObject settings(JSONObject user) {
        JSONObject stored = settingsOf(user);
        JSONObject configs = new JSONObject();
        configs.put("name", stored.getString("name"));
        configs.put("delay", stored.getIntValue("delay"));
        configs.put("delay_name", find(delays, "delay", stored.getString("delay")).getString("name"));
        configs.put("sound", stored.getIntValue("sound"));
        configs.put("shock", stored.getIntValue("shock"));
        configs.put("ring", voice(find(rings, "id", stored.getString("ring_id"))));
        configs.put("audio", voice(find(audios, "id", stored.getString("audio_id"))));
        return configs;
    }

    private Object options(Req req) {
        JSONObject user = backend.requireUser(req);
        String type = req.param("type", "");
        JSONObject answer = new JSONObject();
        if (type.equals("call_time")) {
            answer.put("delays", delays);
        } else if (type.equals("ring_and_shock")) {
            JSONArray list = new JSONArray();
            for (JSONObject ring : rings) {
                list.add(voice(ring));
            }
            answer.put("rings", list);
            answer.put("sound", settingsOf(user).getIntValue("sound"));
            answer.put("shock", settingsOf(user).getIntValue("shock"));
        } else if (type.equals("call_content")) {
            JSONArray list = new JSONArray();
            for (JSONObject audio : audios) {
                list.add(voice(audio));
            }
            answer.put("audios", list);
        } else {
            throw new Backend.Fail(-1, "参数错误：" + type);
        }
        return answer;
    }

    private Object updateSettings(Req req) {
        JSONObject user = backend.requireUser(req);
        JSONObject changes = new JSONObject();
        for (Map.Entry<String, String> field : req.params.entrySet()) {
            String value = field.getValue();
            switch (field.getKey()) {
                case "name":
                    if (value.trim().isEmpty() || value.trim().length() > 20) {
                        throw new Backend.Fail(-1, "来电人不能为空，且不能超过20个字");
                    }
                    changes.put("name", value.trim());
                    break;
                case "ring_id":
                    check(find(rings, "id", value), "铃声");
                    changes.put("ring_id", value);
                    break;
                case "audio_id":
                    check(find(audios, "id", value), "来电语音内容");
                    changes.put("audio_id", value);
                    break;
                case "delay":
                    check(find(delays, "delay", value), "来电时间");
                    changes.put("delay", Integer.parseInt(value));
                    break;
                case "sound":
                case "shock":
                    if (!value.equals("0") && !value.equals("1")) {
                        throw new Backend.Fail(-1, "参数错误：" + value);
                    }
                    changes.put(field.getKey(), Integer.parseInt(value));
                    break;
                default:
                    break;
            }
        }
        if (changes.isEmpty()) {
            throw new Backend.Fail(-1, "没有要修改的内容");
        }
        settingsOf(user).putAll(changes);
        JSONObject answer = settings(user);
        answer.put("error_reason", "保存成功");
        return answer;
    }

    private static void check(Object option, String what) {
        if (option == null) {
            throw new Backend.Fail(-1, what + "不存在");
        }
    }

    /** One second of a sine tone, 8 kHz mono 16-bit PCM in a WAV file. */
    static MockResponse wav(int hz) {
        int rate = 8000;
        int samples = rate;
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        data.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        data.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            data.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(data.array()));
    }
}
