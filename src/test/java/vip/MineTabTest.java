/*
 * Tests the Mine tab of the main screen in normal mode against the backend that App.start returns.
 * Each test opens the main activity and switches to the tab. Before reading the fragment's views
 * it waits for the menu and profile requests to appear in the backend's request log, so the
 * assertions see loaded data. The main test checks the profile text, menu titles and a coupon
 * countdown, then edits the nickname through a dialog and uploads an avatar by returning a picked
 * picture. The others follow menu rows to their screens, logged in and logged out.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.assemble.activityb.PersonInfoActivity;
import com.bravatro.assemble.activityb.SettingActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.person.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.api.ApiFacade;
import backend.Backend;
import mine.MineFragment;
import test.support.App;

/** The Mine tab of the normal mode. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Returned by App.start; its request log and its user and chat data are read or seeded by the
     * tests.
     */
    private Backend backend;
    /**
     * The logged-in user's record, whose id keys the backend's user table.
     */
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
     * The menu list and the header depend on these two requests, so both are awaited. App.settle
     * then lets pending UI work finish before the fragment's root is looked up.
     */
    private void openMine() {
        activity = Screens.main(false);
        Screens.tab(activity, "我的");
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/menus"))
                && backend.log.stream().anyMatch(l -> l.contains("/api/users/profile")));
        App.settle();
        root = Screens.fragment(activity, MineFragment.class);
    }

    @Test
    public void showsTheUserMenusAndCouponsAndChangesNicknameAndAvatar() throws Exception {
        // The backend takes expiry times in epoch seconds, and this coupon expires two hours from
        // now.
        long now = System.currentTimeMillis() / 1000;
        backend.chat.addCoupon(me.getInteger("id"), "新人券", "开通会员可用", "5", now + 2 * 3600, "url://m/products/vip");
        openMine();

        assertEquals(me.getString("nickname"), Screens.text(root, R.id.tv_nickname));
        assertEquals("13800000001", Screens.text(root, R.id.tv_phone));
        assertEquals(activity.getString(R.string.vip_no_open), Screens.text(root, R.id.tv_vip_status));
        RecyclerView menus = root.findViewById(R.id.rv_menus);
        assertEquals(java.util.Arrays.asList("会员中心", "我的资料", "在线客服", "用户协议", "隐私政策", "当前版本"),
                Screens.rows(menus, R.id.tv_title));
        RecyclerView coupons = root.findViewById(R.id.rv_voucher);
        assertEquals(Collections.singletonList("新人券"), Screens.rows(coupons, R.id.tv_title));
        // Starting about two hours out, the countdown soon reads 01:59:ss, and the pattern allows
        // up to ten minutes to pass.
        App.await(() -> Screens.rows(coupons, R.id.tv_expired_at_text).get(0).matches("01:5\\d:\\d\\d"));

        // nickname: an empty one is refused, a new one is stored
        Screens.click(root.findViewById(R.id.tv_nickname));
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with an empty field must produce the 昵称不能为空 (nickname cannot be empty) toast
        // and leave the stored nickname unchanged.
        input.findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.getString("nickname"), backend.users.get(me.getInteger("id")).getString("nickname"));
        Screens.pause();
        Screens.click(root.findViewById(R.id.tv_nickname));
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.app.base.R.id.et_content)).setText("小明");
        input.findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> "小明".equals(backend.users.get(me.getInteger("id")).getString("nickname")));

        // avatar: the picked picture is uploaded and set
        Screens.click(root.findViewById(R.id.iv_avatar));
        // Tapping the avatar starts a picker for a result with request code 15, and the reply
        // below is sent back with that same intent so the activity can match it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(15, picker.requestCode);
        // Three bytes of content are enough, since the test only checks that an upload happened
        // and that the stored avatar URL lies under /uploads/user/.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // PictureSelector.putIntentResult packs the media list into a result intent as the picker
        // would return it.
        Intent result = PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        App.await(() -> backend.users.get(me.getInteger("id")).getString("avatar_url").contains("/uploads/user/"));

        // settings
        Screens.click(root.findViewById(R.id.iv_setting));
        Screens.started(SettingActivity.class);
    }

    /** The menu's screen rows open their screens. */
    @Test
    public void menuRowsOpenTheirScreens() {
        openMine();
        // 我的资料 and 在线客服 are rows 1 and 2 in the title list asserted above, matching
        // PersonInfoActivity and OnlineServiceActivity.
        Screens.opensInTurn(root.findViewById(R.id.rv_menus), 1, PersonInfoActivity.class, OnlineServiceActivity.class);
    }

    /** Logged out, the menu offers the login. */
    @Test
    public void loggedOutTheMenuOpensTheLogin() {
        // Logging out before the main screen opens makes 立即登录 (log in now) appear among the rows;
        // row 0 must then open the login screen.
        ApiFacade.getProtocolInfo().logoutUser();
        activity = Screens.main(false);
        Screens.tab(activity, "我的");
        RecyclerView menus = Screens.fragment(activity, MineFragment.class).findViewById(R.id.rv_menus);
        App.await(() -> Screens.rows(menus, R.id.tv_title).contains("立即登录"));
        Screens.opensInTurn(menus, 0, LoginActivity.class);
    }
}
