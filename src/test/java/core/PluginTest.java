/*
 * Covers plug-in loading driven by the client config: a config parsed from JSON names one plug-in
 * whose zip the backend serves from a route set in setUp. The ready helper loads the config's
 * plug-ins and waits until the plug-in is finished, or until a request is logged and its cached
 * download is gone. It then asks PluginMG for a plug-in. The tests compare a matching md5, a wrong
 * md5 and a 404 reply.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.ClientConfigP;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import plugins.PluginMG;
import test.support.App;

/**
 * The plug-ins the client config names: downloaded, checked against their md5, unpacked, and the
 * animation plug-in handed out once ready.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * An in-memory zip with one entry, svga/heart.svga; the first test hashes these same bytes so
     * the md5 in the config matches what the backend serves.
     */
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        App.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("svga/heart.svga"));
            out.write("movie".getBytes());
            out.closeEntry();
        }
        zip = bytes.toByteArray();
        App.backend.route("/plugins/svga.zip", req -> new MockResponse().setBody(new Buffer().write(zip)));
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /** A client config naming one animation plug-in at the stand-in's /plugins/{file}. */
    private static ClientConfigP config(String file, String md5) {
        // The config holds exactly one plug-in, so get(0) in the tests always reaches it.
        return JSON.parseObject("{\"plugins\":[{\"type\":2,\"key\":\"svga\",\"version\":\"1\",\"url\":\""
                + App.backend.url() + "/plugins/" + file + "\",\"md5\":\"" + md5 + "\"}]}", ClientConfigP.class);
    }

    private PluginB ready(String md5) {
        ClientConfigP config = config("svga.zip", md5);
        config.loadPlugins();
        PluginB plugin = config.getPlugins().get(0);
        // Either condition ends the wait: finished on success, or, after a failed md5 check, at
        // least one request logged and the cached archive removed.
        App.await(() -> plugin.isFinished() || App.backend.log.size() > 0 && !new File(FileUtil.getCacheFilePath(plugin.url)).exists());
        App.settle();
        PluginB[] found = new PluginB[1];
        // found[0] is read right after getPluginB returns, so only an answer given during the call
        // counts; otherwise ready returns null.
        PluginMG.getInstance().getPluginB(new com.app.model.net.RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB ready) {
                found[0] = ready;
            }
        });
        return found[0];
    }

    @Test
    public void theAnimationPluginIsUnpackedAndHandedOut() throws Exception {
        StringBuilder md5 = new StringBuilder();
        // The mask turns each signed byte into 0 to 255, so %02x writes exactly two lowercase hex
        // digits per byte.
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        PluginB plugin = ready(md5.toString());
        assertNotNull(plugin);
        File movie = new File(plugin.getFilePath(), "heart.svga");
        assertTrue(movie.getAbsolutePath(), movie.isFile());
        // The entry keeps its svga folder when unpacked, so the plug-in's path is that folder
        // under the app's file directory.
        assertEquals(FileUtil.getFilePath() + "/svga", plugin.getFilePath());
    }

    @Test
    public void aDownloadTheServerRefusesIsReportedOnceAndNotRetried() {
        App.backend.route("/plugins/gone.zip", req -> new MockResponse().setResponseCode(404));
        PluginB plugin = config("gone.zip", "").getPlugins().get(0);
        int[] result = {0};
        // The callback reports -1 when the download fails, which is what the wait below looks for.
        plugin.loadWithCallback(type -> result[0] = type);
        App.await(() -> result[0] == -1);
        App.settle();
        // Exactly one request for the refused file shows the failure was not retried.
        assertEquals(1, App.backend.log.stream().filter(l -> l.contains("/plugins/gone.zip")).count());
    }

    @Test
    public void aDownloadThatFailsItsMd5IsDropped() {
        // The md5 of an unrelated string cannot match the zip, so no plug-in is handed out and the
        // downloaded archive is deleted from the cache.
        assertNull(ready(Util.md5("something else")));
        assertTrue(!new File(FileUtil.getCacheFilePath(App.backend.url() + "/plugins/svga.zip")).exists());
    }
}
