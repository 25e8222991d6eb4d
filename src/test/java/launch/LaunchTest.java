/*
 * Runs LauncherActivity under Robolectric against the backend that App starts, then checks what
 * the launch leaves behind: the privacy flag in SPManager, the stored client config, the next
 * started activity, location reports and the chosen main widget. setUp starts App and grants
 * runtime permissions before any activity is built, and tearDown stops App. Tests set preferences
 * and backend config first, then call launch, which accepts the privacy dialog when shown and
 * returns the first intent the launcher starts.
 */
package launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.protocol.ClientConfigP;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.FirstLauncherActivity;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.dordabex.auth.main.AuthMainWidget;
import com.dordabex.main.MainWidget;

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

import java.time.Duration;

import app.api.ApiRegistry;
import test.support.App;

/**
 * The start of the app: privacy agreement, client config from the server, first-launch guide, and
 * the main screen in the mode the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Application shadow, used to grant permissions and to read, in order, the intents that
     * activities start.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        App.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before any activity is built, so no permission request stands between the launch
        // and the screens under test.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Builds and resumes LauncherActivity and settles pending work. It clicks confirm only when
     * the latest dialog is a PrivacyPolicyDialog still showing, so it also works once agreement is
     * stored. It then waits for a started activity and consumes that intent.
     */
    private Intent launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        App.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyPolicyDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        // peek leaves the intent queued, so the get below returns that same intent.
        App.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreesToPrivacyFetchesConfigAndOpensTheGuide() {
        Intent next = launch();
        // The default false makes a missing key fail, so only a confirm that stored the agreement
        // passes.
        assertTrue(SPManager.getInstance().getBoolean("hasagree_privacy_policy", false));
        // The fetched client config must have been stored under the key auth_version.
        assertNotNull(ApiRegistry.getNavigator().<ClientConfigP>getStoredValue("auth_version", false));
        // With is_first_launcher never set, the launcher goes to the guide rather than the main
        // screen.
        assertEquals(FirstLauncherActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchReportsOwnLocationAtTheServersInterval() {
        // Agreement is stored ahead, so this launch shows no dialog and goes straight to the
        // config fetch.
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
        // The config reply carries an interval of 20, matched by the 20 seconds the main looper is
        // idled below.
        App.backend.client.locationInterval = 20;
        // The user id is the key under which the backend collects that user's reported points.
        int me = App.login("13800000001").getIntValue("id");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.916345);
        fix.setLongitude(116.397155);
        fix.setTime(System.currentTimeMillis());
        // A last known GPS fix gives the reporter a position without live location updates.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launch();
        App.settle();
        // Counted after the first report has settled, so the wait below passes only on a further
        // report sent after the interval.
        int reports = App.backend.locations.points.get(me).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        App.await(() -> App.backend.locations.points.get(me).size() > reports);
    }

    @Test
    public void decliningPrivacyEndsTheLaunch() {
        // The controller is kept so the test can check that the launcher itself finishes.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(SPManager.getInstance().getBoolean("hasagree_privacy_policy", false));
        // An empty request log shows that nothing reached the backend without agreement.
        assertTrue(App.backend.log.isEmpty());
    }

    @Test
    public void theGuideEndsOnTheMainScreenAndIsNotShownAgain() {
        // Building the guide clears is_first_launcher at once; the next assertion checks this
        // before any page is turned.
        ActivityController<FirstLauncherActivity> guide = Robolectric.buildActivity(FirstLauncherActivity.class).setup();
        assertFalse(SPManager.getInstance().getBoolean("is_first_launcher", true));
        ViewPager pager = guide.get().findViewById(R.id.viewpager);
        int pages = pager.getAdapter().getCount();
        assertEquals("安全感", ((TextView) guide.get().findViewById(R.id.tv_title)).getText().toString());
        // Each next tap moves one page, checked against the index before the tap. The tap on the
        // last page leaves the guide for MainActivity.
        for (int i = 0; i < pages; i++) {
            assertEquals(i, pager.getCurrentItem());
            guide.get().findViewById(R.id.tv_next).performClick();
        }
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.get().isFinishing());

        // With the flag now false, this launch skips the guide.
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenFollowsTheServersMode() {
        // The config's authMode decides which widget MainActivity places at R.id.widget:
        // AuthMainWidget when true, MainWidget when false.
        App.backend.client.authMode = true;
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        Intent next = launch();
        // The launcher's intent is replayed into a new MainActivity, since Robolectric only
        // records started intents.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.widget) instanceof AuthMainWidget);

        App.backend.client.authMode = false;
        next = launch();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.widget) instanceof MainWidget);
    }
}
