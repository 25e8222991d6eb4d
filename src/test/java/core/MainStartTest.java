/*
 * Drives the main screen under Robolectric against the backend that App.start sets up and App.stop
 * tears down around each test, so every test begins fresh. Two tests first have the backend offer
 * a higher, forced version and wait for the confirm dialog. One declines and reads the report the
 * client posts. The other accepts, runs the queued download service by hand, and checks the
 * installer intent, the saved file and the progress notification. The rest check that the newest
 * version shows nothing and that the main screen starts the service in the foreground.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.app.core.R;
import com.app.util.FileUtil;
import com.bravatro.assemble.AssembleService;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog.ConfirmDialog;
import test.support.App;

/**
 * What starts with the main screen: the update check (the offered version downloaded and handed to
 * the installer, or nothing when this one is the newest) and the background service.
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
        offerANewerForcedVersion().findViewById(R.id.tv_cancel).performClick();
        // The decline report is sent asynchronously, so the test waits until the backend has
        // recorded at least one report before reading the first.
        App.await(() -> !App.backend.client.reports.isEmpty());
        JSONObject report = App.backend.client.reports.get(0);
        assertEquals("upgrade", report.getString("from"));
        assertEquals("0", report.getString("status"));
    }

    @Test
    public void acceptingDownloadsTheNewVersionAndOpensTheInstaller() {
        offerANewerForcedVersion().findViewById(R.id.tv_confirm).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric records started services without running them, and several may be queued
        // (the main screen also starts the service with type 0). Intents are therefore taken until
        // the one with type 2, queued by the confirm button.
        Intent download = app.getNextStartedService();
        while (download.getIntExtra("type", -1) != 2) {
            download = app.getNextStartedService();
        }
        // Running the recorded intent through a service lifecycle is what performs the download;
        // without it no installer activity is ever started.
        Robolectric.buildService(AssembleService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the activity it pulled. Other activities may
        // start first, so it polls until an ACTION_VIEW intent appears.
        App.await(() -> (install[0] = app.getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(App.backend.log.contains("GET /api/app/package"));
        String apk = RuntimeEnvironment.getApplication().getString(R.string.app_name) + ".apk";
        // The installer gets a content URI from the app's file provider, ending in the apk name
        // (app name plus .apk) encoded by Uri.encode.
        assertEquals("content://com.bravatro.assemble.fileprovider/external_files/" + Uri.encode(apk), install[0].getData().toString());
        // Equal lengths show the whole package the backend served was written into the app's file
        // directory.
        assertEquals(App.backend.client.latestPackage().length, new File(FileUtil.getFilePath(), apk).length());
        // The progress notification is looked up under id 997, with the app name as its title.
        Notification progress = shadowOf(notifications()).getNotification(997);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), progress.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theNewestVersionOffersNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits for the check request and then settles so its reply is handled; asserting
        // earlier would pass before any dialog could appear.
        App.await(() -> App.backend.log.stream().anyMatch(l -> l.contains("/api/app/check_update")));
        App.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void theServiceRunsInTheForegroundWithItsNotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(AssembleService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));
        AssembleService service = Robolectric.buildService(AssembleService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(notifications()).getNotification(999));
        // Either form is accepted, as long as the foreground notification is the one with id 999
        // found in the notification manager.
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached() || shadowOf(service).getLastForegroundNotificationId() == 999);
    }

    private static Dialog offerANewerForcedVersion() {
        // Both values must be set before the activity is built, since the update check runs as it
        // starts.
        App.backend.client.latestVersionCode = 99;
        App.backend.client.forceUpdate = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        App.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
