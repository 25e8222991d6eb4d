/*
 * Tests that both login shortcuts end on the phone login screen without logging anyone in.
 * One-click login shows CtaSession.UNAVAILABLE_MSG, opens PhoneLoginActivity and finishes the
 * screen it was started over. WeChat login first insists on the agreement, then reports that
 * WeChat is not installed and opens the phone login. setUp logs nobody in, so the login status
 * starts false.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;
import com.bravatro.assemble.activityb.SettingActivity;
import com.g.bratanix.cta.CtaSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFacade;
import test.support.App;

/** Jobs 2 and 3: one-click login and WeChat login fall back to the phone login. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void oneClickLoginIsUnavailableAndThePhoneLoginOpens() {
        ApiFacade.getProtocolInfo().openSetting();
        SettingActivity host = Screens.open(SettingActivity.class);

        // The quick login runs over the settings screen opened just before it, and the test
        // expects that screen to be finished.
        ApiFacade.getProtocolInfo().startQuickLogin();

        assertEquals(CtaSession.UNAVAILABLE_MSG, Screens.toast());
        Screens.open(PhoneLoginActivity.class);
        assertTrue(host.isFinishing());
        assertFalse(RuntimeData.getInstance().getLoginStatus());
    }

    @Test
    public void weChatLoginNeedsTheAgreementThenFallsBackToThePhoneLogin() {
        ApiFacade.getProtocolInfo().openUrl("app://login");
        LoginActivity activity = Screens.open(LoginActivity.class);

        Screens.click(activity, R.id.iv_weixin_login);
        assertEquals(Screens.string(R.string.please_select_agreement), Screens.toast());
        // The agreement check stops the flow before any screen is requested.
        assertFalse(Screens.anyStarted());

        Screens.click(activity, R.id.tv_agreement);
        // Ticking the agreement is saved under the agreement_check preference, not only shown on
        // the screen.
        assertTrue(SPManager.getInstance().getBoolean("agreement_check", false));
        Screens.click(activity, R.id.iv_weixin_login);

        assertEquals(Screens.string(R.string.wechat_no_installed), Screens.toast());
        Screens.open(PhoneLoginActivity.class);
        assertFalse(RuntimeData.getInstance().getLoginStatus());
    }
}
