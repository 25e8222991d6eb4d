/*
 * Robolectric tests showing that each VIP check sends a member who is not VIP to a recharge path
 * (the VIP web page or the recharge dialog) and lets a VIP through. setUp logs in one user and
 * puts a second user into the same family. It then waits for the family info so that family-mode
 * screens list both users. becomeVip changes the backend record and the app's runtime user
 * together, so both server-side and client-side checks see the change. The history tab, family
 * settings, location reminders and another member's track are each tried, and the last one relies
 * on the server's refusal rather than the app's own check.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.HistoryTrackListActivity;
import com.bravatro.assemble.activitya.SettingFamilyActivity;
import com.bravatro.assemble.activityb.FriendsRemindListActivity;
import com.bravatro.assemble.activityb.LocationRemindActivity;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import app.history.HistoryFragment;
import backend.Backend;
import backend.FamilyEndpoints;
import json.JsonUtil;
import test.support.App;

/** The VIP checks send a member who isn't one to the recharge path. */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {
    private Backend backend;
    private JSONObject me;
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
        other = backend.createUser("13800000002");
        // One family named Home with me as creator and other as the second member; the history
        // list below counts on exactly these two.
        FamilyEndpoints.Family family = backend.family.createFamily(me.getIntValue("id"), "Home");
        backend.family.addMember(family, other.getIntValue("id"));
        ApiFacade.getProtocolInfo().refreshFamily();
        // refreshFamily is asynchronous; waiting for the stored family_info keeps the history tab
        // from starting with an empty member list.
        App.await(() -> ApiRegistry.getNavigator().getStoredValue("family_info", false) != null);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Round-trips the backend's JSON through the app's parser to get the User bean the app's
     * openers expect.
     */
    private static User bean(JSONObject user) {
        return JsonUtil.parseObject(user.toJSONString(), User.class);
    }

    /** Made a VIP by the test alone. */
    private void becomeVip() {
        // Both sides must change: the server record serves the -402 check, and the runtime user
        // serves the checks the app makes itself.
        backend.users.get(me.getIntValue("id")).put("vip", true);
        BaseRuntimeData.getInstance().getUser().setVip(true);
    }

    /** The history tab of family mode, another member's row tapped. */
    private static void tapAnotherMembersHistory(MainActivity main) {
        Screens.tab(main, "历史");
        RecyclerView members = ((HistoryFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragment).findFirst().get()).recyclerView;
        // Two rows, me and other; row 1 is then the other member, which is what triggers the VIP
        // check.
        App.await(() -> members.getAdapter().getItemCount() == 2);
        Screens.layout(members);
        Screens.click(members.getChildAt(1));
    }

    @Test
    public void eachVipCheckSendsANonVipToRechargeAndLetsAVipPass() throws Exception {
        // history of another member (history tab)
        MainActivity main = Screens.main(true);
        tapAnotherMembersHistory(main);
        // A non-VIP sees the VIP product page, and its server text confirms the page is for a
        // non-member.
        assertTrue(WebPagesTest.shownPage(main, "/m/products/vip").contains("您还不是会员"));

        // emergency contacts (family settings)
        ApiFacade.getProtocolInfo().openSettingFamily();
        SettingFamilyActivity settings = Screens.started(SettingFamilyActivity.class);
        Screens.click(settings.findViewById(R.id.rl_emerge_person));
        WebPagesTest.shownPage(settings, "/m/products/vip");

        // location reminders of another member
        ApiFacade.getProtocolInfo().openFriendsRemindList(bean(other));
        FriendsRemindListActivity reminders = Screens.started(FriendsRemindListActivity.class);
        App.settle();
        // The top-right button of the reminders screen is where a non-VIP gets the recharge dialog
        // instead of the reminder editor.
        Screens.click(reminders.findViewById(com.app.base.R.id.view_top_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        becomeVip();
        // The same button is tapped again within the app's 500 ms double-click guard, so the pause
        // keeps the second tap from being dropped.
        Screens.pause();
        Screens.click(reminders.findViewById(com.app.base.R.id.view_top_right));
        Screens.started(LocationRemindActivity.class);
    }

    @Test
    public void anExpiredMembershipIsNoVipOnTheHistoryTab() throws Exception {
        JSONObject user = backend.users.get(me.getIntValue("id"));
        user.put("vip", true);
        // Expiry is in Unix seconds: +60 keeps the membership valid while the main screen starts.
        user.put("vip_expired_at", System.currentTimeMillis() / 1000 + 60);
        MainActivity main = Screens.main(true);
        App.settle();
        // Moving it to one second in the past after launch shows that the tab's check sees the
        // expiry that holds at tap time, not at launch.
        user.put("vip_expired_at", System.currentTimeMillis() / 1000 - 1); // ends while the app runs
        tapAnotherMembersHistory(main);
        WebPagesTest.shownPage(main, "/m/products/vip");
    }

    /** The server's own check: another member's track answers -402 and the offer, which the app shows. */
    @Test
    public void anotherMembersTrackIsRefusedWithTheOfferUnlessVip() {
        ApiFacade.getProtocolInfo().openHistoryTrackList(bean(other));
        Screens.started(HistoryTrackListActivity.class);
        App.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("1个月", "3个月", "12个月"),
                Screens.rows(offer.findViewById(com.bravatro.kiwi.R.id.rv_money), com.bravatro.kiwi.R.id.tv_name));
        offer.dismiss();

        becomeVip();
        // Counts the footprints requests so far, so the wait below needs a new one and cannot pass
        // on the first open's request.
        long asked = backend.log.stream().filter(l -> l.contains("/api/families/footprints")).count();
        ApiFacade.getProtocolInfo().openHistoryTrackList(bean(other));
        Screens.started(HistoryTrackListActivity.class);
        App.await(() -> backend.log.stream().filter(l -> l.contains("/api/families/footprints")).count() > asked);
        App.settle();
        // The latest dialog is still the dismissed offer unless a new one opened; not showing
        // means the VIP got the track without an offer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
