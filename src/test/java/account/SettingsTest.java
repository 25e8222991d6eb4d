/*
 * Tests the settings menu and the About us page for a logged-in user. After each row tap,
 * Screens.started checks that the expected page was requested and fails if it was not. On About us
 * the version text must end with 1.0.0. The user agreement and privacy rows both open
 * UserPolicyActivity, and the tests tell the two texts apart by the opening words of tv_content.
 */
package account;

import static org.junit.Assert.assertTrue;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.assemble.activityb.AboutMeActivity;
import com.bravatro.assemble.activityb.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFacade;
import test.support.App;

/** The settings menu, About us (with the app's version), and the agreement and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        App.start();
        App.login("13600136000");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        ApiFacade.getProtocolInfo().openSetting();
        SettingActivity activity = Screens.open(SettingActivity.class);

        // Both taps are made on the same settings screen, because opening a page does not finish
        // the menu.
        Screens.click(activity, R.id.rl_about_me);
        Screens.started(AboutMeActivity.class);
        Screens.click(activity, R.id.acl_root_logoff);
        Screens.started(LogoffActivity.class);
    }

    @Test
    public void aboutUsOpensTheAgreementAndPrivacyTexts() {
        ApiFacade.getProtocolInfo().openAboutMe();
        AboutMeActivity about = Screens.open(AboutMeActivity.class);
        // Only the end of the text is compared, since the version may follow a label.
        assertTrue(Screens.text(about, R.id.tv_version).endsWith("1.0.0"));

        Screens.click(about, R.id.rl_user_agreement);
        // Both rows start the same activity, so only the started intent decides which text it
        // shows. The activity is built from that intent.
        UserPolicyActivity agreement = Robolectric.buildActivity(UserPolicyActivity.class,
                Screens.started(UserPolicyActivity.class)).setup().get();
        assertTrue(Screens.text(agreement, R.id.tv_content).startsWith("用户协议"));

        Screens.click(about, R.id.rl_privacy_policy);
        UserPolicyActivity privacy = Robolectric.buildActivity(UserPolicyActivity.class,
                Screens.started(UserPolicyActivity.class)).setup().get();
        assertTrue(Screens.text(privacy, R.id.tv_content).startsWith("隐私协议"));
    }
}
