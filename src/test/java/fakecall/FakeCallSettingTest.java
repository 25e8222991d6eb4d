/*
 * Logs a user in, opens the fake-call settings through ApiFacade, and builds the screen from the
 * intent that call started, then waits for the caller name loaded from the backend. Child screens
 * are built by hand the same way from the next started intent, since Robolectric records
 * activities but does not launch them. Each change is checked in the backend's stored settings for
 * the logged-in user. Sounds records the players the ring list starts.
 */
package fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.CallSettingListActivity;
import com.bravatro.assemble.activitya.FakeCallSettingActivity;
import com.bravatro.assemble.activityb.FromPersonActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.callpolice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiFacade;
import backend.Backend;
import safety.Ui;
import test.support.App;

/** The fake-call settings, the caller name and the option lists. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallSettingTest {
    private Backend backend;
    private JSONObject me;
    private Sounds sounds;
    private ActivityController<FakeCallSettingActivity> controller;
    private FakeCallSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
        // Made before any screen is built, so its create listener sees every player the app makes.
        sounds = new Sounds(backend);
        ApiFacade.getProtocolInfo().openFakeCallSetting();
        controller = Robolectric.buildActivity(FakeCallSettingActivity.class, next()).setup();
        settings = controller.get();
        // Settings arrive from the backend asynchronously; waiting for the caller name makes sure
        // the screen is filled before any test reads or clicks it.
        App.await(() -> "妈妈".equals(text(settings, R.id.tv_from_right)));
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The list is laid out after its rows arrive because RecyclerView creates no children until
     * measured and laid out, and getChildAt would otherwise return null.
     */
    private CallSettingListActivity openOptions(int row) {
        settings.findViewById(row).performClick();
        CallSettingListActivity list = Robolectric.buildActivity(CallSettingListActivity.class, next()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        App.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        App.settle();
        Ui.layout(rows);
        return list;
    }

    @Test
    public void settingsAreShownAndEachChangeIsStored() {
        assertEquals("经典铃声", text(settings, R.id.tv_ring_right));
        assertEquals("快回家吧", text(settings, R.id.tv_content_right));
        assertEquals("立即", text(settings, R.id.tv_time_right));

        settings.findViewById(R.id.rl_from).performClick();
        Intent nameIntent = next();
        FromPersonActivity from = Robolectric.buildActivity(FromPersonActivity.class, nameIntent).setup().get();
        EditText name = from.findViewById(R.id.et_name);
        assertEquals("妈妈", name.getText().toString());
        // A blank name is refused with a toast, and nothing is saved.
        name.setText("  ");
        from.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入来电人", ShadowToast.getTextOfLatestToast());
        Ui.pause();
        name.setText("Dad");
        from.findViewById(R.id.tv_save).performClick();
        App.await(from::isFinishing);
        assertEquals("Dad", backend.safety.settingsOf(me).getString("name"));
        // Robolectric does not deliver activity results on its own, so the name screen's result is
        // fed to the settings screen by hand before its label is checked.
        shadowOf(settings).receiveResult(nameIntent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        assertEquals("Dad", text(settings, R.id.tv_from_right));

        CallSettingListActivity rings = openOptions(R.id.rl_ring);
        RecyclerView ringRows = rings.findViewById(R.id.recyclerView);
        // The first ring starts out as the selected row.
        assertEquals(View.VISIBLE, ringRows.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        ringRows.getChildAt(1).performClick();
        // Picking the second row stores ring_id 2 and previews that ring, which Sounds lets play
        // only once the file is cached; the preview does not loop.
        App.await(() -> "2".equals(backend.safety.settingsOf(me).getString("ring_id"))
                && sounds.playing(Sounds.cache(backend, "ring2.wav")) != null);
        assertFalse(sounds.playing(Sounds.cache(backend, "ring2.wav")).isLooping());
        SwitchButton sound = rings.findViewById(R.id.sb_ring);
        assertTrue(sound.isChecked());
        // Turning the sound switch off stores sound as 0.
        sound.performClick();
        App.await(() -> backend.safety.settingsOf(me).getIntValue("sound") == 0);

        CallSettingListActivity times = openOptions(R.id.rl_time);
        RecyclerView timeRows = times.findViewById(R.id.recyclerView);
        // The second time row is the five-second option, stored as delay 5.
        assertEquals("5秒后", ((TextView) timeRows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        timeRows.getChildAt(1).performClick();
        App.await(() -> backend.safety.settingsOf(me).getIntValue("delay") == 5);
        times.finish();
        // The label is expected to change only once the settings screen returns to the foreground,
        // which pause then resume simulates.
        controller.pause().resume();
        App.await(() -> "5秒后".equals(text(settings, R.id.tv_time_right)));
    }

    /** The time list shows its own header alone (the screen's bar comes first) and no ring or vibrate switch. */
    @Test
    public void theTimeListHasOneHeaderAndNoSwitches() {
        CallSettingListActivity times = openOptions(R.id.rl_time);
        assertFalse(times.findViewById(R.id.txt_top_center).isShown());
        assertFalse(times.findViewById(R.id.sb_ring).isShown());
    }

    /** A switch the server could not save goes back to where it was. */
    @Test
    public void aSwitchThatIsNotSavedTurnsBack() throws Exception {
        CallSettingListActivity rings = openOptions(R.id.rl_ring);
        SwitchButton shock = rings.findViewById(R.id.sb_shock);
        assertTrue(shock.isChecked());
        // With the backend shut down the save fails. The switch flips off at once, then turns back
        // on, and the stored shock value stays 1.
        backend.server().shutdown();
        shock.performClick();
        assertFalse(shock.isChecked());
        App.await(shock::isChecked);
        assertEquals(1, backend.safety.settingsOf(me).getIntValue("shock"));
    }
}
