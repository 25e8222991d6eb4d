package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.core.R;
import com.bravatro.assemble.AssembleService;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ConfirmDialog;
import test.support.App;

/**
 * What starts with the main screen: the update check and the background service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndDecliningIsReported() {
        App.backend.client.latestVersionCode = 99;
        App.backend.client.latestVersionUrl = App.backend.url() + "/app.apk";
        App.backend.client.forceUpdate = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        App.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        App.await(() -> !App.backend.client.reports.isEmpty());
        JSONObject report = App.backend.client.reports.get(0);
        assertEquals("upgrade", report.getString("from"));
        assertEquals("0", report.getString("status"));
    }

    @Test
    public void theNewestVersionOffersNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        App.await(() -> App.backend.log.stream().anyMatch(l -> l.contains("/api/app/check_update")));
        App.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void theServiceRunsInTheForegroundWithItsNotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(AssembleService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));
        AssembleService service = Robolectric.buildService(AssembleService.class, started).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(999));
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached() || shadowOf(service).getLastForegroundNotificationId() == 999);
    }
}
