package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/*
 * Part of the backend stand-in: the client config the app fetches at launch (family "auth" mode on
 * or off), the update check and the newest version's package, and the reports the app sends about
 * itself (channel, device ids, app status, popups).
 */
public class ClientEndpoints {
    /** The family ("auth") mode the client config announces. */
    public boolean authMode = false;
    /** Seconds between the app's location reports. */
    public int locationInterval = 60;
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> devices = new ArrayList<>();
    /**
     * The newest version of the app (at first the app's own, 1 "1.0.0") and whether it is forced;
     * its package is served at /api/app/package.
     */
    public int latestVersionCode = 1;
    public boolean forceUpdate = false;

    ClientEndpoints(Backend backend) {
        backend.route("/api/client/config", req -> {
            JSONObject config = new JSONObject();
            config.put("is_auth_version", authMode);
            config.put("interal", locationInterval);
            config.put("third_auths", new JSONArray());
            return config;
        });
        backend.route("/api/app/check_update", req -> {
            JSONObject update = new JSONObject();
            if (latestVersionCode > req.intParam("version_code", 0)) {
                update.put("file_url", backend.url() + "/api/app/package");
                update.put("force_update", forceUpdate ? 1 : 0);
                update.put("error_reason", "发现新版本 " + latestVersionCode);
            } else {
                update.put("file_url", "");
                update.put("error_reason", "已是最新版本");
            }
            return update;
        });
        backend.route("/api/app/package", req -> new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(latestPackage())));
        backend.route("/api/users/report", req -> record(reports, req, backend));
        backend.route("/api/users/channel", req -> record(reports, req, backend));
        backend.route("/api/users/app_status", req -> record(reports, req, backend));
        backend.route("/api/devices/report", req -> {
            if (req.params.get("imei") == null && req.params.get("oaid") == null) {
                throw new Backend.Fail(-1, "缺少设备标识");
            }
            return record(devices, req, backend);
        });
    }

    /** The newest version's package: an archive that names its version code. */
    public byte[] latestPackage() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version_code"));
            zip.write(String.valueOf(latestVersionCode).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static JSONObject record(List<JSONObject> into, Req req, Backend backend) {
        JSONObject entry = new JSONObject();
        entry.put("path", req.path);
        entry.putAll(req.params);
        JSONObject user = backend.user(req);
        if (user != null) {
            entry.put("reporter_id", user.getInteger("id"));
        }
        into.add(entry);
        return Backend.ok("");
    }
}
