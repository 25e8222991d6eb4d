package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/*
 * Part of the backend stand-in: the account. SMS codes (a fresh one per request, kept against the
 * phone and printed, as the SMS gateway would send it), login by phone and code, third-party
 * (WeChat) login by the account bound to its openid, the current user, profile changes, uploads
 * (kept and served back by address), logout and log-off. One-click and number-verification logins
 * need the carriers' servers: they answer that they are unavailable.
 */
public class AccountEndpoints {
    /** The last code sent to each phone number; a login uses it up. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** The uploaded files by the path they are served under. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Accounts bound to a WeChat openid. */
    public final Map<String, Integer> thirdAccounts = new LinkedHashMap<>();
    private final Random random = new Random();

    AccountEndpoints(Backend backend) {
        backend.route("/api/sms/send", req -> {
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail(-1, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            JSONObject answer = Backend.ok("验证码已发送");
            answer.put("sms_token", UUID.randomUUID().toString().replace("-", ""));
            return answer;
        });
        backend.route("/api/users/login", req -> {
            String mobile = req.param("mobile", "");
            String code = codes.get(mobile);
            if (code == null) {
                throw new Backend.Fail(-1, "请先获取验证码");
            }
            if (!code.equals(req.param("code", ""))) {
                throw new Backend.Fail(-1, "验证码错误");
            }
            codes.remove(mobile);
            JSONObject user = backend.userByMobile(mobile);
            if (user == null) {
                user = backend.createUser(mobile);
            }
            return session(backend, user, "登录成功");
        });
        backend.route("/api/users/third_login", req -> {
            JSONObject third = JSON.parseObject(req.param("third", "{}"));
            String openid = third.getString("openid");
            if (openid == null || openid.isEmpty() || third.getString("access_token") == null) {
                throw new Backend.Fail(-1, "授权信息无效");
            }
            Integer id = thirdAccounts.get(third.getString("type") + ":" + openid);
            JSONObject user = id == null ? null : backend.users.get(id);
            if (user == null) {
                user = backend.createUser("");
                thirdAccounts.put(third.getString("type") + ":" + openid, user.getInteger("id"));
            }
            return session(backend, user, "登录成功");
        });
        backend.route("/api/users/one_key_login", req -> {
            throw new Backend.Fail(-1, "一键登录不可用，请使用手机号登录");
        });
        backend.route("/api/users/verify_login", req -> {
            throw new Backend.Fail(-1, "本机号码校验不可用，请使用手机号登录");
        });
        backend.route("/api/users/auto_login", req -> {
            JSONObject user = backend.requireUser(req);
            if (!String.valueOf(user.getInteger("id")).equals(req.param("user_id"))) {
                throw new Backend.Fail(-1, "账号不一致，请重新登录");
            }
            JSONObject answer = (JSONObject) user.clone();
            answer.put("sid", req.param("sid"));
            return answer;
        });
        backend.route("/api/users/profile", req -> backend.requireUser(req).clone());
        backend.route("/api/users/update", req -> {
            JSONObject user = backend.requireUser(req);
            JSONObject changes = new JSONObject();
            for (Map.Entry<String, String> field : req.params.entrySet()) {
                String value = field.getValue();
                switch (field.getKey()) {
                    case "nickname":
                        if (value.trim().isEmpty()) {
                            throw new Backend.Fail(-1, "昵称不能为空");
                        }
                        changes.put("nickname", value.trim());
                        break;
                    case "share_location":
                        if (!value.equals("0") && !value.equals("1")) {
                            throw new Backend.Fail(-1, "参数错误");
                        }
                        changes.put("share_location", Integer.parseInt(value));
                        break;
                    case "avatar_oss_url":
                        if (value.isEmpty()) {
                            throw new Backend.Fail(-1, "头像上传失败");
                        }
                        changes.put("avatar_url", value);
                        break;
                    default:
                }
            }
            if (changes.isEmpty()) {
                throw new Backend.Fail(-1, "没有要修改的内容");
            }
            user.putAll(changes);
            JSONObject answer = (JSONObject) user.clone();
            answer.put("error_reason", "修改成功");
            return answer;
        });
        backend.route("/api/uploads", req -> {
            backend.requireUser(req);
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                throw new Backend.Fail(-1, "没有文件");
            }
            String path = "/uploads/" + req.param("type", "file") + "/" + UUID.randomUUID().toString().replace("-", "");
            uploads.put(path, file);
            backend.route(path, get -> new MockResponse().setBody(new Buffer().write(uploads.get(path))));
            JSONObject answer = Backend.ok("");
            answer.put("url", backend.url() + path);
            return answer;
        });
        backend.route("/api/users/logout", req -> {
            backend.requireUser(req);
            backend.logout(req.param("sid"));
            return Backend.ok("已退出登录");
        });
        backend.route("/api/users/logoff", req -> {
            JSONObject user = backend.requireUser(req);
            Integer id = user.getInteger("id");
            backend.users.remove(id);
            backend.sessions.values().removeIf(id::equals);
            codes.remove(user.getString("mobile"));
            thirdAccounts.values().removeIf(id::equals);
            return Backend.ok("账号已注销");
        });
    }

    /** The user with a new session ("sid"), as a login answers it. */
    private static JSONObject session(Backend backend, JSONObject user, String reason) {
        JSONObject answer = (JSONObject) user.clone();
        answer.put("sid", backend.login(user));
        answer.put("error_reason", reason);
        return answer;
    }
}
