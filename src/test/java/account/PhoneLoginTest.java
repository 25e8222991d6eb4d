/*
 * Tests login by SMS code against the test backend, which records each code it sends in
 * account.codes, keyed by phone number. The first test walks the whole path: number checks before
 * any code is sent, the agreement check, then a login that stores sid and user_id, sets the
 * runtime user, opens the main screen and lets later API calls use the new session. The second
 * test enters a wrong code and checks that no session is left on either side. requestCode does the
 * shared part of opening the page and getting a code sent.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFacade;
import test.support.App;

/** Login by phone number and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Returns the login screen only after the success toast has shown, so a code for PHONE is
     * already in account.codes when the caller reads it.
     */
    private PhoneLoginActivity requestCode() {
        ApiFacade.getProtocolInfo().openPhoneLoginPage();
        PhoneLoginActivity activity = Screens.open(PhoneLoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        Screens.click(activity, R.id.tv_send_verifycode);
        // Waiting for the success toast makes sure the backend has issued the code before the test
        // reads it.
        Screens.awaitToast(Screens.string(R.string.send_verification_code_success));
        return activity;
    }

    @Test
    public void codeFromTheServerLogsInAndOpensTheMainScreen() {
        ApiFacade.getProtocolInfo().openPhoneLoginPage();
        PhoneLoginActivity activity = Screens.open(PhoneLoginActivity.class);
        EditText phone = activity.findViewById(R.id.et_phone);
        Screens.click(activity, R.id.tv_send_verifycode);
        // An empty number is refused on the screen.
        assertEquals(Screens.string(R.string.phone_number_not_null), Screens.toast());
        // Seven digits fail the length check. The empty codes map below confirms that neither bad
        // attempt reached the backend.
        phone.setText("1380013");
        Screens.click(activity, R.id.tv_send_verifycode);
        assertEquals(Screens.string(R.string.phone_number_length_error), Screens.toast());
        assertTrue(App.backend.account.codes.isEmpty());

        phone.setText(PHONE);
        Screens.click(activity, R.id.tv_send_verifycode);
        Screens.awaitToast(Screens.string(R.string.send_verification_code_success));
        ((EditText) activity.findViewById(R.id.et_verifiycode)).setText(App.backend.account.codes.get(PHONE));
        Screens.click(activity, R.id.tv_phone_login);
        // Even with the right code the login is refused until the privacy box is ticked, and the
        // toast text is given literally here instead of as a string resource.
        assertEquals("请勾选同意协议", Screens.toast());
        Screens.click(activity, R.id.iv_select_privacy);
        Screens.click(activity, R.id.tv_phone_login);
        App.await(() -> RuntimeData.getInstance().getLoginStatus());

        JSONObject user = App.backend.userByMobile(PHONE);
        String sid = SPManager.getInstance().getString("sid");
        // The stored sid must be a live backend session that belongs to this user's id.
        assertEquals(user.getInteger("id"), App.backend.sessions.get(sid));
        assertEquals(PHONE, BaseRuntimeData.getInstance().getUser().getMobile());
        // user_id is stored as the decimal string of the backend's integer id.
        assertEquals(String.valueOf(user.getInteger("id")), SPManager.getInstance().getString("user_id"));
        Screens.started(MainActivity.class);
        assertTrue(activity.isFinishing());

        // requests after the login carry its session
        AtomicReference<User> me = new AtomicReference<>();
        ApiFacade.getServerApi().fetchCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User answer) {
                me.set(answer);
            }
        });
        // The callback arrives later, so the reference is polled. AtomicReference lets the
        // anonymous callback set a value the test can read.
        App.await(() -> me.get() != null);
        assertEquals(PHONE, me.get().getMobile());
    }

    @Test
    public void wrongCodeShowsTheServersReasonAndStaysLoggedOut() {
        PhoneLoginActivity activity = requestCode();
        String code = App.backend.account.codes.get(PHONE);
        ((EditText) activity.findViewById(R.id.et_verifiycode)).setText(code.equals("000000") ? "111111" : "000000");
        Screens.click(activity, R.id.iv_select_privacy);
        Screens.click(activity, R.id.tv_phone_login);
        // The toast text comes back from the server's error reply.
        Screens.awaitToast("验证码错误");

        assertFalse(RuntimeData.getInstance().getLoginStatus());
        assertEquals("", SPManager.getInstance().getString("sid"));
        assertFalse(activity.isFinishing());
        assertTrue(App.backend.sessions.isEmpty());
        // A failed attempt leaves the issued code in place on the backend.
        assertNotEquals(null, App.backend.account.codes.get(PHONE));
    }
}
