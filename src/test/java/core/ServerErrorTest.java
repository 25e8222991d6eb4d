/*
 * Logs a user in, then clears the backend's sessions so the stored session id is no longer known,
 * and opens the main screen. The test waits for the client to mark itself logged out and for the
 * phone login screen among the activities it starts. It then checks the stored sid was emptied.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import test.support.App;

/**
 * An error the server answers reaches the user: a session the server no longer knows ends the
 * login and asks for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void aSessionTheServerDroppedAsksForLoginAgain() {
        App.login("13800000001");
        App.backend.sessions.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        App.await(() -> !RuntimeData.getInstance().getLoginStatus());
        Intent next;
        // Other activities may start before the login screen, so each is taken in turn until the
        // phone login activity turns up; the await keeps the loop from reading a null intent.
        do {
            App.await(() -> app.peekNextStartedActivity() != null);
            next = app.getNextStartedActivity();
        } while (!PhoneLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("", SPManager.getInstance().getString("sid"));
        assertFalse(RuntimeData.getInstance().getLoginStatus());
    }
}
