/*
 * Logs a user in with privacy accepted and the guide already seen, and sets a GPS fix. It launches
 * through LauncherActivity until MainActivity is started, then builds MainActivity from that
 * intent. The helpers share the application shadow: launch sets authMode before the launcher
 * fetches config, tap clicks and settles, shown returns the single visible fragment, started
 * consumes the next started intent, and uploads counts location uploads in the backend log. Tests
 * compare fragments by identity, check intents the router starts, and count uploads around the
 * exit.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.EmergencyCallingActivity;
import com.bravatro.assemble.activitya.FamilyNotifyActivity;
import com.bravatro.assemble.activitya.HistoryTrackListActivity;
import com.bravatro.assemble.activitya.InviteFamilyMemberActivity;
import com.bravatro.assemble.activitya.SettingLocationRemindActivity;
import com.dordabex.auth.dialog.SelectMenuDialog;
import com.dordabex.auth.main.AuthMainWidget;
import com.dordabex.main.MainWidget;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.ApiFacade;
import app.dialog.WebViewDialog;
import test.support.App;

/**
 * The main screen as the launch opens it, in the mode the stand-in's client config gives: the
 * tabs, the "+" menu of the family mode, the pending push tab, the GPS prompt and the two-press
 * exit that stops location reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Application context, used for system services, strings and the package name.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        App.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // Both flags are set so each launch skips the privacy dialog and the guide and reaches
        // MainActivity.
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        App.login("13800000101");
        // A last known GPS fix gives location reporting a position to send.
        fix(39.903740, 116.397827);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Sets the GPS provider's last known location to the given coordinates, stamped with the
     * current time.
     */
    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The launch: config from the stand-in, then the main screen it opens. */
    private ActivityController<MainActivity> launch(boolean authMode) {
        // Set before the launcher runs, because the mode comes from the config reply the launcher
        // fetches.
        App.backend.client.authMode = authMode;
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Waits for an intent aimed at MainActivity in particular. Peeking leaves it queued for
        // getNextStartedActivity below.
        App.await(() -> {
            Intent next = app.peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Built from the launcher's intent, so MainActivity gets whatever the launcher put in it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup();
        App.settle();
        return main;
    }

    /**
     * Settles after the click, so the tab switch, dialog or activity start it triggers is done
     * before any assertion.
     */
    private static void tap(View view) {
        view.performClick();
        App.settle();
    }

    /**
     * Returns the visible fragment, or null when none is visible. A second visible fragment fails
     * the test, so every call also checks that tabs replace each other.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private String started() {
        Intent intent = app.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Counts POST lines for the upload path in the backend log. Being a prefix match, it also
     * counts requests with a query string.
     */
    private long uploads() {
        return App.backend.log.stream().filter(line -> line.startsWith("POST /api/locations/upload")).count();
    }

    @Test
    public void normalModeTabsShowTheirFragmentsAndLocationIsReported() {
        MainActivity main = launch(false).get();
        MainWidget widget = main.findViewById(R.id.widget);
        ViewGroup tabs = main.findViewById(R.id.tl_bottom);
        // Normal mode has three tabs, in order care, location and mine.
        assertEquals(3, tabs.getChildCount());
        assertSame(widget.careFragment, shown(main));
        // Kept so that returning to the first tab can be shown to reuse the same fragment
        // instance.
        Fragment care = widget.careFragment;
        tap(tabs.getChildAt(1));
        assertSame(widget.locationFragment, shown(main));
        tap(tabs.getChildAt(2));
        assertSame(widget.mineFragment, shown(main));
        tap(tabs.getChildAt(0));
        assertSame(care, shown(main));
        // care_person is the name the widget gives its first tab.
        assertEquals("care_person", widget.getCurrentTab());

        // the location worker runs under its notification and reports the user's position
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(context.getPackageName()));
        // Waits until at least one upload has reached the backend.
        App.await(() -> uploads() > 0);
    }

    @Test
    public void familyModeShowsFiveTabs() {
        MainActivity main = launch(true).get();
        AuthMainWidget widget = main.findViewById(R.id.widget);
        ViewGroup tabs = main.findViewById(R.id.tl_bottom);
        // Family mode has five tabs, in order home, location, map, history and mine.
        assertEquals(5, tabs.getChildCount());
        assertSame(widget.homeFragment, shown(main));
        Fragment home = widget.homeFragment;
        tap(tabs.getChildAt(1));
        assertSame(widget.locationFragment, shown(main));
        tap(tabs.getChildAt(2));
        assertSame(widget.mapFragment, shown(main));
        tap(tabs.getChildAt(3));
        assertSame(widget.historyFragment, shown(main));
        tap(tabs.getChildAt(4));
        assertSame(widget.mineFragment, shown(main));
        // The widget names its last tab five.
        assertEquals("five", widget.getCurrentTab());
        tap(tabs.getChildAt(0));
        assertSame(home, shown(main));
    }

    @Test
    public void plusMenuOpensEachScreenThroughTheRouter() {
        MainActivity main = launch(true).get();
        // Each menu entry is paired by index with the screen it should start, e.g. entries[1],
        // tv_sos, with EmergencyCallingActivity.
        int[] entries = {R.id.tv_add_address, R.id.tv_sos, R.id.tv_invitation_member, R.id.tv_query_trail};
        Class<?>[] screens = {SettingLocationRemindActivity.class, EmergencyCallingActivity.class,
                InviteFamilyMemberActivity.class, HistoryTrackListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu is reopened on every pass because choosing an entry dismisses it, as
            // checked below.
            tap(main.findViewById(R.id.fl_add));
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof SelectMenuDialog && menu.isShowing());
            tap(menu.findViewById(entries[i]));
            assertFalse(menu.isShowing());
            assertEquals(screens[i].getName(), started());
        }
        tap(main.findViewById(R.id.fl_add));
        // The VIP entry starts no activity. It shows a WebViewDialog fragment tagged web, whose
        // arguments carry the VIP product path.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_vip));
        WebViewDialog vip = (WebViewDialog) main.getSupportFragmentManager().findFragmentByTag("web");
        assertNotNull("the VIP page opens over the screen", vip);
        assertTrue(vip.getArguments().toString(), vip.getArguments().toString().contains("/m/products/vip"));
    }

    @Test
    public void backTwiceExitsAndStopsReportingOnceOnlyHints() {
        ActivityController<MainActivity> controller = launch(false);
        MainActivity main = controller.get();
        // Reporting must already be running so the exit has something to stop.
        App.await(() -> uploads() > 0);

        // The first press is consumed (onKeyDown returns true), shows the press-again toast and
        // keeps the activity open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(context.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press right after the first finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        long before = uploads();
        // Advances the main looper by 130 seconds. Any report scheduled in that span would raise
        // the count taken just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        App.settle();
        assertEquals("no position is reported after the exit", before, uploads());
    }

    @Test
    public void aSecondBackAfterThreeSecondsOnlyHintsAgain() {
        MainActivity main = launch(true).get();
        AuthMainWidget widget = main.findViewById(R.id.widget);
        // Backdating the last press by 3500 ms puts it outside the three-second window, so this
        // press counts as a first press again.
        widget.lastBackPressTime = System.currentTimeMillis() - 3500;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(context.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPendingPushTabOpensWhenTheAppComesBack() {
        MainActivity main = launch(false).get();
        ApiFacade.getProtocolInfo().setPendingTab("app://family/notify");
        EventBus.getDefault().post(7);
        assertEquals(FamilyNotifyActivity.class.getName(), started());
        assertEquals("", ApiFacade.getProtocolInfo().getPendingTab());
        // Opening the pending screen leaves the main screen running beneath it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void gpsOffAsksToTurnItOn() {
        // The GPS provider is disabled before the launch, so the main screen must prompt to turn
        // it on.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        launch(false);
        boolean asked = false;
        // Scans every shown dialog, not just the latest, since other dialogs may follow the
        // prompt. The content view is looked up by the base module's id and may be missing from
        // other dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(com.app.base.R.id.tv_content);
            asked |= dialog.isShowing() && content != null && "请打开GPS定位".equals(content.getText().toString());
        }
        assertTrue(asked);
    }
}
