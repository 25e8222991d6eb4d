/*
 * Tests the SOS button on the emergency calling screen for a user whose family holds one other
 * member, mom. `select` writes the user's saved contacts into the backend before a press, and
 * `open` starts the calling screen. The tests press SOS and watch the label of `tv_call`, the
 * countdown text of `tv_sos` and the alert records the backend keeps.
 */
package safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.EmergencyCallingActivity;
import com.bravatro.assemble.activitya.EmergencySettingActivity;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;

import app.api.ApiFacade;
import backend.Backend;
import backend.FamilyEndpoints;
import test.support.App;

/** The SOS button, its countdown and stopping it. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private Backend backend;
    private JSONObject me;
    private JSONObject mom;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
        mom = backend.createUser("13800000002");
        FamilyEndpoints.Family family = backend.family.createFamily(me.getIntValue("id"), "Home");
        backend.family.addMember(family, mom.getIntValue("id"));
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * True saves mom as the only contact; false saves an empty set rather than removing the user's
     * entry.
     */
    private void select(boolean selected) {
        backend.safety.emergencyContacts.put(me.getInteger("id"), new LinkedHashSet<>(
                selected ? Collections.singleton(mom.getInteger("id")) : Collections.<Integer>emptySet()));
    }

    private EmergencyCallingActivity open() {
        ApiFacade.getProtocolInfo().openEmergencyCalling();
        return Ui.started(EmergencyCallingActivity.class);
    }

    private static String text(EmergencyCallingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sosCountsDownAndAPressStopsIt() {
        select(true);
        EmergencyCallingActivity activity = open();
        activity.findViewById(R.id.tv_sos).performClick();
        // The stop label means the countdown began; alert 0 is the record that press created on
        // the backend.
        App.await(() -> "停止求助".equals(text(activity, R.id.tv_call)));
        JSONObject alert = backend.safety.alerts.get(0);
        assertEquals("counting", alert.getString("status"));

        // `tv_sos` shows the seconds left as an integer; idling the main looper three seconds must
        // lower it by exactly three, e.g. 10 becomes 7.
        int shown = Integer.parseInt(text(activity, R.id.tv_sos));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown - 3, Integer.parseInt(text(activity, R.id.tv_sos)));

        activity.findViewById(R.id.tv_call).performClick();
        App.await(() -> "立即求助".equals(text(activity, R.id.tv_call)));
        assertEquals("SOS", text(activity, R.id.tv_sos));
        // The test still holds the same alert object, so "stopped" is only seen if the backend
        // updates that record in place.
        assertEquals("stopped", alert.getString("status"));
    }

    @Test
    public void withNoContactSelectedTheDialogLeadsToTheSettings() {
        // An empty contact set makes the press show a dialog instead of counting; confirming it
        // opens the settings, and no alert is ever created.
        select(false);
        EmergencyCallingActivity activity = open();
        activity.findViewById(R.id.tv_sos).performClick();
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button's id comes from the base module's resources, not this module's.
        dialog.findViewById(com.app.base.R.id.tv_confirm).performClick();
        assertEquals(EmergencySettingActivity.class.getName(), Ui.nextStarted());
        assertTrue(backend.safety.alerts.isEmpty());
    }

    /** The contacts are reloaded on every press: a selection removed meanwhile must count as removed. */
    @Test
    public void aSelectionRemovedSinceTheLastPressStartsNoCountdown() {
        select(true);
        EmergencyCallingActivity activity = open();
        activity.findViewById(R.id.tv_sos).performClick();
        App.await(() -> "停止求助".equals(text(activity, R.id.tv_call)));
        activity.findViewById(R.id.tv_call).performClick();
        App.await(() -> "立即求助".equals(text(activity, R.id.tv_call)));

        select(false);
        // Waits out the click listener's 500 ms guard so the next SOS press is not dropped as a
        // double click.
        Ui.pause();
        activity.findViewById(R.id.tv_sos).performClick();
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Only the first press's alert exists: the second press reloaded the now empty contacts
        // and showed the dialog.
        assertEquals(1, backend.safety.alerts.size());
    }
}
