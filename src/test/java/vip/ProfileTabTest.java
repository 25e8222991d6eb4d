/*
 * Tests the Profile tab of the main screen in family mode against the backend that App.start
 * returns. openProfile is the path most tests follow: open the main activity, switch to the tab,
 * wait for the menu and profile requests in the backend log, settle, then read the fragment and
 * its menu list. The tests check the menu titles, the location-share switch with its confirmation
 * dialog and stored value, and nickname editing. They also check each row's target screen, the
 * logged-out header, and the VIP row with its expiry date.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.assemble.activitya.AuthSettingActivity;
import com.bravatro.assemble.activitya.CallPoliceActivity;
import com.bravatro.assemble.activitya.CameraScanActivity;
import com.bravatro.assemble.activitya.CheckListActivity;
import com.bravatro.assemble.activitya.CompassActivity;
import com.bravatro.assemble.activitya.FakeCallSettingActivity;
import com.bravatro.assemble.activitya.HelpfulActivity;
import com.bravatro.assemble.activitya.LoginOutActivity;
import com.bravatro.assemble.activitya.SettingFamilyActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.api.ApiFacade;
import app.dialog.MessageDialog;
import app.personal.menu.ProfileFragment;
import backend.Backend;
import test.support.App;

/** The Profile tab of the family mode. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {
    private Backend backend;
    private JSONObject me;
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * The menu list and the header depend on both requests, so both are awaited before the
     * fragment is read.
     */
    private RecyclerView openProfile() {
        activity = Screens.main(true);
        Screens.tab(activity, "我的");
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/menus"))
                && backend.log.stream().anyMatch(l -> l.contains("/api/users/profile")));
        App.settle();
        root = Screens.fragment(activity, ProfileFragment.class);
        return root.findViewById(R.id.rv_menus);
    }

    /**
     * Lays the list out and looks the switch up again on every call, since rebinding can replace
     * the row views. Row 1 is 位置共享 (location sharing) in the title list.
     */
    private SwitchButton shareSwitch(RecyclerView menus) {
        Screens.layout(menus);
        return menus.getChildAt(1).findViewById(R.id.switch_button);
    }

    @Test
    public void showsTheUserAndMenusAndSavesTheLocationShareSwitch() {
        RecyclerView menus = openProfile();
        assertEquals(me.getString("nickname"), Screens.text(root, R.id.tv_nickname));
        // The VIP row is hidden for this non-VIP user; the last test shows it once the user is a
        // VIP.
        assertEquals(View.GONE, root.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(Arrays.asList("会员中心", "位置共享", "家庭设置管理", "一键报警", "伪装来电设置", "指南针", "网络摄像头扫描",
                "针孔摄像头检测", "帮助", "在线客服", "账号设置", "退出登录", "用户协议", "隐私政策", "当前版本"),
                Screens.rows(menus, R.id.tv_title));

        // switching sharing off asks first; cancelling keeps it on
        SwitchButton share = shareSwitch(menus);
        // The user starts with share_location 1, so the switch starts on, and cancelling the
        // dialog must leave both the switch and the stored 1 unchanged.
        assertTrue(share.isChecked());
        share.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MessageDialog);
        confirm.findViewById(com.app.base.R.id.tv_cancel).performClick();
        assertTrue(share.isChecked());
        assertEquals(1, backend.users.get(me.getInteger("id")).getIntValue("share_location"));

        // confirmed, it is saved off on the stand-in and stays off when the list is drawn again
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> backend.users.get(me.getInteger("id")).getIntValue("share_location") == 0);
        App.settle();
        // Rebinding the list, then fetching the switch afresh through shareSwitch, checks the
        // redrawn row and not the old view.
        menus.getAdapter().notifyDataSetChanged();
        assertFalse(shareSwitch(menus).isChecked());

        // switching it on again saves at once
        shareSwitch(menus).performClick();
        App.await(() -> backend.users.get(me.getInteger("id")).getIntValue("share_location") == 1);

        // nickname
        Screens.click(root.findViewById(R.id.tv_nickname));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.app.base.R.id.et_content)).setText("老王");
        input.findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> "老王".equals(backend.users.get(me.getInteger("id")).getString("nickname")));
    }

    /** The menu's screen rows open their screens. */
    @Test
    public void menuRowsOpenTheirScreens() {
        // Starting at row 2 (家庭设置管理), the ten classes follow the titles in order through row 11
        // (退出登录, log out). The share row and the rows after log-out are not clicked.
        Screens.opensInTurn(openProfile(), 2, SettingFamilyActivity.class, CallPoliceActivity.class,
                FakeCallSettingActivity.class, CompassActivity.class, CameraScanActivity.class, CheckListActivity.class,
                HelpfulActivity.class, OnlineServiceActivity.class, AuthSettingActivity.class, LoginOutActivity.class);
    }

    /** Logged out, the menu request is refused, so the tab doesn't say 已登录. */
    @Test
    public void loggedOutTheTabDoesNotSayLoggedIn() {
        ApiFacade.getProtocolInfo().logoutUser();
        activity = Screens.main(true);
        Screens.tab(activity, "我的");
        // Only the menu request is awaited here, unlike in openProfile.
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/menus")));
        App.settle();
        root = Screens.fragment(activity, ProfileFragment.class);
        assertEquals("立即登录", Screens.text(root, R.id.tv_nickname));
        assertNotEquals("已登录", Screens.text(root, R.id.tv_login_state));
    }

    /** A VIP (made one by the test) sees the membership row with its expiry. */
    @Test
    public void aVipSeesTheMembershipAndItsExpiry() {
        // Epoch seconds 30 days of 86,400 seconds ahead. The expected label multiplies back to
        // milliseconds and formats in the default time zone as yyyy-MM-dd.
        long expiry = System.currentTimeMillis() / 1000 + 30 * 86_400L;
        // The VIP fields are set on the record App.login returned before the tab is opened, so the
        // profile load shows them.
        me.put("vip", true);
        me.put("vip_expired_at", expiry);
        openProfile();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_vip).getVisibility());
        assertEquals("有效期至 " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(expiry * 1000)),
                Screens.text(root, R.id.tv_vip_time));
    }
}
