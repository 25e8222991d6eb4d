/*
 * Checks image-pipeline helpers built on Glide's interfaces, each in isolation: a transformation's
 * output and identity, signature keys, lifecycle fan-out, and the choice of connectivity monitor.
 * Keys are compared through a digest of what they write into a disk cache key, so two keys match
 * here only when they feed identical bytes. Robolectric supplies a plain Application for bitmaps,
 * package info and permissions.
 */
package graphics.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;

import app.lifecycle.ConnectivityBroadcastMonitor;
import app.lifecycle.ConnectivityMonitorFactory;
import app.lifecycle.LifecycleListener;
import app.lifecycle.LifecycleManager;
import app.lifecycle.NoOpConnectivityMonitor;
import signature.AppVersion;
import signature.ObjectKey;

/** Image pipeline pieces (Glide-based): transformation, cache keys, lifecycle and connectivity monitors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePipelineTest {

    /**
     * Hashing the bytes a key feeds into updateDiskCacheKey means two keys compare equal here only
     * when Glide would derive the same disk cache entry from them.
     */
    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void roundedCornersMakeANewBitmapAndKeyByRadius() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        // BitmapPoolAdapter keeps no bitmaps, so the transformation must allocate its own output;
        // the 40x30 target equals the source size.
        Bitmap rounded = new RoundedCornersTransformation(10).transform(new BitmapPoolAdapter(), source, 40, 30);

        assertNotSame(source, rounded);
        assertEquals(40, rounded.getWidth());
        assertEquals(30, rounded.getHeight());
        // Equality, hash code and disk-key bytes all follow the radius, so two instances with
        // radius 10 share a cache entry while radius 11 gets its own.
        assertEquals(new RoundedCornersTransformation(10), new RoundedCornersTransformation(10));
        assertEquals(new RoundedCornersTransformation(10).hashCode(), new RoundedCornersTransformation(10).hashCode());
        assertArrayEquals(digest(new RoundedCornersTransformation(10)), digest(new RoundedCornersTransformation(10)));
        assertNotEquals(new RoundedCornersTransformation(10), new RoundedCornersTransformation(11));
        // A radius of 0 is rejected when the object is constructed, not later during transform.
        assertThrows(IllegalArgumentException.class, () -> new RoundedCornersTransformation(0));
    }

    @Test
    public void appVersionKeyIsCachedAndKeyedByVersionCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Key key = AppVersion.getKey(context);

        // A second call returns the same instance, so the key is cached rather than rebuilt on
        // each call.
        assertSame(key, AppVersion.getKey(context));
        String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        // The key writes the same bytes as an ObjectKey over the version code as a decimal string.
        assertArrayEquals(digest(new ObjectKey(versionCode)), digest(key));
    }

    @Test
    public void lifecycleManagerReplaysItsStateAndTellsEveryListener() {
        StringBuilder calls = new StringBuilder();
        LifecycleListener listener = new LifecycleListener() {
            public void onStart() { calls.append("start "); }
            public void onStop() { calls.append("stop "); }
            public void onDestroy() { calls.append("destroy "); }
        };
        LifecycleManager manager = new LifecycleManager();

        manager.addListener(listener);
        manager.start();
        manager.stop();
        manager.destroy();
        manager.addListener(listener);

        // Trace: adding the listener before start replays the initial stopped state as "stop";
        // start, stop and destroy each notify it once; adding it again after destroy replays
        // "destroy" at once.
        assertEquals("stop start stop destroy destroy ", calls.toString());
    }

    @Test
    public void connectivityMonitorNeedsTheNetworkStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityMonitorFactory factory = new ConnectivityMonitorFactory();

        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        // With the network-state permission, the factory builds the broadcast-based monitor; the
        // empty listener is never called on.
        assertTrue(factory.build(app, connected -> { }) instanceof ConnectivityBroadcastMonitor);
        shadowOf(app).denyPermissions("android.permission.ACCESS_NETWORK_STATE");
        // Once the permission is denied, the factory falls back to the no-op monitor.
        assertTrue(factory.build(app, connected -> { }) instanceof NoOpConnectivityMonitor);
    }
}
