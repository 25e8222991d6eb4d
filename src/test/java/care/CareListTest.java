/*
 * Drives the care-list tab and the add-friend screen end to end against App's backend. Each test
 * starts App, logs one user in and creates a second user, and App is stopped after each test.
 * Follows are either written straight into backend state or made through Screens.as acting as the
 * other user over HTTP. Screens are opened through ApiFacade's protocol info and then built with
 * Screens.follow from the intent the app started. Loads that finish later are waited on with
 * App.await polling a condition.
 */
package care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.Contact;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activityb.AddFriendActivity;
import com.bravatro.assemble.activityb.CheckTrackActivity;
import com.bravatro.assemble.activityb.FriendsRemindListActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;
import com.bravatro.assemble.activityb.SelectContactActivity;
import com.dordabex.main.MainWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import test.support.App;

/**
 * The care list tab and adding a person to care about by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CareListTest {
    /**
     * The logged-in user's JSON record; its "id" is what follow records and location reports refer
     * to.
     */
    private JSONObject me;
    private JSONObject friend;

    @Before
    public void setUp() throws Exception {
        App.start();
        me = App.login("13800000201");
        friend = App.backend.createUser("13800000202");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void careListShowsTheFollowedPeopleWithTheirState() {
        // Writes an accepted follow (state 2) straight into backend state, so no request and agree
        // round trip is needed.
        Screens.follows(me, friend);
        // The friend reports a position at the museum now, which gives their row a place name and
        // the "just online" state.
        App.backend.locations.report(friend.getIntValue("id"), 39.916345, 116.397155, "故宫博物院");
        JSONObject waiting = App.backend.createUser("13800000203");
        // The third user only receives a pending request from me, so their row shows the waiting
        // label instead of a location.
        Screens.as(me, "/api/follows/apply", "user_id", waiting.getString("id"));

        ApiFacade.getProtocolInfo().openMain();
        MainActivity main = Screens.follow(MainActivity.class);
        RecyclerView list = ((MainWidget) main.findViewById(R.id.widget)).careFragment.getView().findViewById(R.id.recyclerview);
        // Three rows are expected, in order: me first, then the accepted follow, then the pending
        // one. The test waits because the adapter fills only after the list request returns.
        App.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("我自己", Screens.text(Screens.row(list, 0), R.id.tv_name));
        View followed = Screens.row(list, 1);
        assertEquals("用户0202", Screens.text(followed, R.id.tv_name));
        assertEquals("故宫博物院", Screens.text(followed, R.id.tv_location));
        assertEquals("刚刚在线", Screens.text(followed, R.id.tv_state));
        assertEquals("等待同意", Screens.text(Screens.row(list, 2), R.id.tv_state));

        // Tapping the row body and tapping its track button start different screens, and each
        // Screens.started call consumes the next started intent in order.
        Screens.click(followed);
        assertEquals(FriendsRemindListActivity.class.getName(), Screens.started().getComponent().getClassName());
        Screens.click(followed.findViewById(R.id.tv_track));
        assertEquals(CheckTrackActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    /** The add screen as the app opens it after a launch: the stand-in's client config is stored. */
    private AddFriendActivity addFriend() {
        // A launch is run first so the client config gets stored, and waiting until auth_version
        // is present shows that it arrived. The launcher's own started intents are then cleared,
        // so Screens.follow sees only the add screen's intent and not the launcher's.
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        App.await(() -> ApiRegistry.getNavigator().getStoredValue("auth_version", false) != null);
        App.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ApiFacade.getProtocolInfo().openAddFriend();
        return Screens.follow(AddFriendActivity.class);
    }

    @Test
    public void aFoundUserIsAskedAndOnceAgreedTheirLocationOpens() {
        AddFriendActivity screen = addFriend();
        View result = screen.findViewById(R.id.all_add_container);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380000020");
        // A number one digit short triggers no search, so the result area stays hidden.
        assertEquals(View.GONE, result.getVisibility());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000202");
        // The full number triggers a lookup; the await covers both the area showing and the button
        // reading the "apply to view" label.
        App.await(() -> result.getVisibility() == View.VISIBLE && "申请查看".equals(Screens.text(screen.getWindow().getDecorView(), R.id.tv_operation)));

        Screens.click(screen.findViewById(R.id.tv_operation));
        // The request travels as a chat message. The newest backend chat is addressed to the
        // friend, and the care state between the two users stays 0 until the friend answers.
        App.await(() -> "已发送申请".equals(Screens.text(result, R.id.tv_operation)));
        JSONObject request = App.backend.chat.chats.get(App.backend.chat.chats.size() - 1);
        assertEquals(friend.getIntValue("id"), request.getJSONObject("receiver").getIntValue("id"));
        assertEquals(0, App.backend.care.state(me.getIntValue("id"), friend.getIntValue("id")));

        // the friend agrees in their app; a new search shows the followed state and opens the track
        JSONObject answer = Screens.as(friend, "/api/follows/agree", "chat_id", request.getString("id"),
                "user_id", me.getString("id"));
        // The agree call is made as the friend through Screens.as; error 0 means it was accepted.
        assertEquals(0, answer.getIntValue("error"));
        ((EditText) screen.findViewById(R.id.et_phone)).setText("");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000202");
        // Clearing and then re-entering the number forces a fresh search. Its button now reads
        // "view location" and opens the track screen.
        App.await(() -> "查看位置".equals(Screens.text(result, R.id.tv_operation)));
        Screens.click(screen.findViewById(R.id.tv_operation));
        Intent track = Screens.started();
        assertEquals(CheckTrackActivity.class.getName(), track.getComponent().getClassName());
    }

    @Test
    public void aContactPickedFromThePhoneBookFillsThePhone() {
        // The contacts permission is granted before the tap, so the tap opens the contact picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddFriendActivity screen = addFriend();
        Screens.click(screen.findViewById(R.id.acl_contacts_container));
        Intent picker = Screens.started();
        assertEquals(SelectContactActivity.class.getName(), picker.getComponent().getClassName());

        Contact contact = new Contact("Friend", "138 0000 0202", "");
        // The picked contact's number contains spaces. The phone field receives it with the spaces
        // removed, and that text change starts a search whose result shows the same number.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("contact", contact));
        assertEquals("13800000202", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        View result = screen.findViewById(R.id.all_add_container);
        App.await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("13800000202", Screens.text(result, R.id.tv_phone));
    }

    @Test
    public void anUnregisteredPhoneOffersAnInviteAndNoRequest() {
        AddFriendActivity screen = addFriend();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000999");
        View result = screen.findViewById(R.id.all_add_container);
        App.await(() -> result.getVisibility() == View.VISIBLE);
        // An unregistered number shows an invite tip and an invite button, and the empty follows
        // list confirms that no request was created.
        assertEquals("该手机号还未注册，邀请Ta下载使用", Screens.text(result, R.id.tv_search_tip));
        assertEquals("邀请Ta", Screens.text(result, R.id.tv_operation));
        assertTrue(App.backend.care.follows.isEmpty());
    }

    @Test
    public void loggedOutTheAddScreenGivesWayToLogin() {
        // After logout, asking for the add screen must lead to the login screen instead.
        ApiFacade.getProtocolInfo().logoutUser();
        ApiFacade.getProtocolInfo().openAddFriend();
        App.settle();
        String opened = null;
        Intent intent;
        // Drains every started intent in turn: none may be the add screen, and the last one must
        // be phone login.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(!AddFriendActivity.class.getName().equals(intent.getComponent().getClassName()));
            opened = intent.getComponent().getClassName();
        }
        assertEquals(PhoneLoginActivity.class.getName(), opened);
    }
}
