/*
 * Robolectric tests drive the three ways out of an account against the test backend. Each test
 * starts the app and logs a phone number in during setUp, then opens the screen through ApiFacade
 * as the app would. assertLoggedOut checks that the login flag is cleared, the backend has no
 * sessions, the stored sid and user_id are empty and the main screen was started. Logout keeps the
 * backend user, while log-off deletes it.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.LoginOutActivity;
import com.bravatro.assemble.activityb.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFacade;
import test.support.App;

/** Jobs 4 and 5: logout from the settings menu and the auth account screen; log-off. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        App.start();
        App.login(PHONE);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private static void assertLoggedOut() {
        // The flag is polled before the other checks, so they only run once the logout has gone
        // through.
        App.await(() -> !RuntimeData.getInstance().getLoginStatus());
        assertTrue(App.backend.sessions.isEmpty());
        assertEquals("", SPManager.getInstance().getString("sid"));
        assertEquals("", SPManager.getInstance().getString("user_id"));
        // Screens.started skips other start requests until it finds MainActivity, and fails if
        // MainActivity was never asked for.
        Screens.started(MainActivity.class);
    }

    @Test
    public void logoutFromTheSettingsMenu() {
        ApiFacade.getProtocolInfo().openSetting();
        SettingActivity activity = Screens.open(SettingActivity.class);
        Screens.click(activity, R.id.tv_logout);
        // tv_logout only opens a confirm dialog, and nothing is cleared until tv_confirm in that
        // dialog is pressed.
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();
        assertLoggedOut();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromTheAuthAccountScreen() {
        ApiFacade.getProtocolInfo().openLoginOut();
        LoginOutActivity activity = Screens.open(LoginOutActivity.class);
        assertEquals(PHONE, Screens.text(activity, R.id.tv_name));
        // On this screen tv_confirm logs out directly, with no dialog in between.
        Screens.click(activity, R.id.tv_confirm);
        assertLoggedOut();
        assertTrue(activity.isFinishing());
        // Logout only ends the session, so the account itself stays on the backend.
        assertTrue(App.backend.userByMobile(PHONE) != null);
    }

    @Test
    public void logOffNeedsTheAgreementAndRemovesTheAccount() {
        ApiFacade.getProtocolInfo().openLogoff();
        LogoffActivity activity = Screens.open(LogoffActivity.class);
        Screens.click(activity, R.id.tv_logoff);
        // While the agreement is not ticked, tv_logoff opens no confirm dialog.
        assertNull(Screens.dialog());

        Screens.click(activity, R.id.tv_agreement);
        Screens.click(activity, R.id.tv_logoff);
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();

        assertLoggedOut();
        // Unlike logout, log-off removes the user from the backend.
        assertNull(App.backend.userByMobile(PHONE));
        assertTrue(activity.isFinishing());
    }
}
