/*
 * Starts a fake call from the settings screen with a chosen delay and follows it through the
 * countdown, ringing with a looping ring and vibration, and answering into the content audio with
 * a running timer. It also covers the speaker toggle and hang-up. The delay is written to the
 * backend before the settings load, and the main looper's clock is moved by hand to pass it. setUp
 * deletes the cached ring and content files so each test downloads them again, and Sounds lets a
 * player run only on a cached file.
 */
package fakecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.FakeCallActivity;
import com.bravatro.assemble.activitya.FakeCallSettingActivity;
import com.module.callpolice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.api.ApiFacade;
import backend.Backend;
import okhttp3.mockwebserver.MockResponse;
import safety.Ui;
import test.support.App;

/** The fake incoming call started from its settings. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private Backend backend;
    private JSONObject me;
    private Sounds sounds;
    private String ring;
    private String audio;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
        sounds = new Sounds(backend);
        ring = Sounds.cache(backend, "ring1.wav");
        audio = Sounds.cache(backend, "audio1.wav");
        // Without these deletions Sounds would find the files already cached and the download
        // would not be part of the test.
        new File(ring).delete();
        new File(audio).delete();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private FakeCallActivity start(int delay) {
        // Written before the settings screen opens so that it loads this delay from the backend.
        backend.safety.settingsOf(me).put("delay", delay);
        ApiFacade.getProtocolInfo().openFakeCallSetting();
        FakeCallSettingActivity settings = Ui.started(FakeCallSettingActivity.class);
        // Waiting for the caller name means the settings have arrived before Send is pressed.
        App.await(() -> "妈妈".contentEquals(((TextView) settings.findViewById(R.id.tv_from_right)).getText()));
        settings.findViewById(R.id.tv_send).performClick();
        return Ui.started(FakeCallActivity.class);
    }

    private static String text(FakeCallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private static ShadowVibrator vibrator(FakeCallActivity call) {
        return shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void itRingsAfterTheDelayAndAnsweringPlaysTheContent() {
        FakeCallActivity call = start(5);
        assertEquals(View.VISIBLE, call.findViewById(R.id.rl_start).getVisibility());
        assertEquals("5秒后来电", text(call, R.id.tv_start_tip));
        // Both downloads finish during the countdown, yet nothing plays until the delay ends.
        App.await(() -> new File(ring).exists() && new File(audio).exists());
        assertNull(sounds.playing(ring));

        // Idling the main looper for six seconds runs past the five-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, call.findViewById(R.id.rl_start).getVisibility());
        MediaPlayer ringing = sounds.playing(ring);
        assertNotNull(ringing);
        assertTrue(ringing.isLooping());
        assertTrue(vibrator(call).isVibrating());
        // The pattern runs 100, 200, 300 and 400 ms. Repeat index 2 makes it cycle from the 300
        // entry after the first pass.
        assertArrayEquals(new long[]{100, 200, 300, 400}, vibrator(call).getPattern());
        assertEquals(2, vibrator(call).getRepeat());

        call.findViewById(R.id.tv_answer).performClick();
        assertFalse(vibrator(call).isVibrating());
        assertNull(sounds.playing(ring));
        MediaPlayer content = sounds.playing(audio);
        assertNotNull(content);
        assertFalse(content.isLooping());
        // Two seconds of looper time move the call timer to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", text(call, R.id.tv_time));

        GridView menu = call.findViewById(R.id.gv_menu);
        Ui.layout(menu);
        // The grid is laid out first so its children exist; the third cell is the hands-free
        // toggle, checked against the speakerphone state.
        View handsFree = menu.getChildAt(2).findViewById(R.id.iv_image);
        AudioManager audioManager = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        handsFree.performClick();
        App.await(audioManager::isSpeakerphoneOn);
        handsFree.performClick();
        App.await(() -> !audioManager.isSpeakerphoneOn());

        call.findViewById(R.id.tv_hangup).performClick();
        assertTrue(call.isFinishing());
    }

    /** With no delay the phone rings at once, as soon as the ring has arrived (here over a slow network). */
    @Test
    public void withNoDelayItRingsAtOnce() {
        String path = "/api/fake_calls/audio/ring1.wav";
        Backend.Handler file = backend.handler(path);
        // Wraps the backend's own handler for the ring file so the same body arrives after a
        // three-second header delay, keeping the file absent when the call starts.
        backend.route(path, req -> ((MockResponse) file.handle(req)).setHeadersDelay(3, TimeUnit.SECONDS));
        FakeCallActivity call = start(0);
        assertFalse(new File(ring).exists());
        assertNull(sounds.playing(ring));
        assertEquals(View.GONE, call.findViewById(R.id.rl_start).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.ctl_content).getVisibility());
        // With no delay the call vibrates right away while the ring is still downloading; the
        // looping player starts only once the file arrives.
        assertTrue(vibrator(call).isVibrating());
        App.await(() -> sounds.playing(ring) != null);
        assertTrue(sounds.playing(ring).isLooping());
    }
}
