/*
 * Tests the location tab, the track screen with its time range, and a followed friend's reminder
 * history. The friend's positions are put into the backend with reported(), which back-dates each
 * report by briefly swapping the backend's location clock. The user's own position comes from the
 * shadow LocationManager through fix(). Screens are opened through ApiFacade and built with
 * Screens.follow, and dialogs are read as Robolectric's latest dialog. VIP status is flipped on
 * the backend user record and takes effect only after logging in again.
 */
package care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activityb.CheckTrackActivity;
import com.bravatro.assemble.activityb.FriendsRemindListActivity;
import com.bravatro.assemble.activityb.LocationRemindActivity;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.dordabex.main.MainWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api.ApiFacade;
import app.track.TrackHistoryDialog;
import json.JsonUtil;
import test.support.App;

/**
 * The location tab, a track over a time range and a followed user's reminder history.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /** 故宫博物院 and 天安门广场 in the stand-in's places file, about 1.4 km apart. */
    private static final double MUSEUM_LAT = 39.916345, MUSEUM_LNG = 116.397155;
    /**
     * The square's coordinates; its stored place is the second stop in the track and history
     * tests.
     */
    private static final double SQUARE_LAT = 39.903740, SQUARE_LNG = 116.397827;

    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject me;
    private JSONObject friend;

    @Before
    public void setUp() throws Exception {
        App.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        me = App.login("13800000301");
        friend = App.backend.createUser("13800000302");
        Screens.follows(me, friend);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A position the friend's app reported this many minutes ago. */
    private void reported(double lat, double lng, String place, int minutesAgo) {
        long now = System.currentTimeMillis();
        // The clock is swapped only around the single report and then restored, so later reports
        // use real time. For example, 120 minutes stamps the report 7,200,000 ms before now.
        App.backend.locations.clock = () -> now - minutesAgo * 60_000L;
        App.backend.locations.report(friend.getIntValue("id"), lat, lng, place);
        App.backend.locations.clock = System::currentTimeMillis;
    }

    private User friendBean() {
        // Converts the friend's JSON into the User bean that the navigator's open calls take.
        return JsonUtil.parseObject(friend.toJSONString(), User.class);
    }

    private View locationTab() {
        ApiFacade.getProtocolInfo().openMain();
        MainActivity main = Screens.follow(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tl_bottom)).getChildAt(1).performClick();
        App.settle();
        return ((MainWidget) main.findViewById(R.id.widget)).locationFragment.getView();
    }

    @Test
    public void locationTabShowsOwnPlaceBehindTheFreeTrialAndOpensOwnTrack() {
        fix(MUSEUM_LAT, MUSEUM_LNG);
        View tab = locationTab();
        // The tab shows the museum's full address for the fix.
        App.await(() -> "北京市东城区景山前街4号故宫博物院".equals(Screens.text(tab, R.id.tv_location)));
        assertEquals("我自己", Screens.text(tab, R.id.tv_name));
        // A non-VIP user gets a "free trial" dialog and a visible blur. Dismissing the dialog
        // hides both the blur and the free badge.
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("免费试用", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.app.base.R.id.tv_title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_blur).getVisibility());

        ShadowDialog.getLatestDialog().dismiss();
        App.settle();
        assertEquals(View.GONE, tab.findViewById(R.id.iv_blur).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.atv_free).getVisibility());
        Screens.click(tab.findViewById(R.id.atv_check_track));
        CheckTrackActivity track = Screens.follow(CheckTrackActivity.class);
        // The user's own track opens titled with the "me" label.
        assertEquals("我自己", Screens.text(track.findViewById(R.id.widget), R.id.txt_top_center));
    }

    @Test
    public void aVipSeesTheLocationTabWithoutTheTrial() {
        // Changing the backend flag alone is not enough; logging in again gives the app a user
        // with vip set.
        App.backend.users.get(me.getIntValue("id")).put("vip", true);
        App.login("13800000301");
        fix(MUSEUM_LAT, MUSEUM_LNG);
        View tab = locationTab();
        App.await(() -> "北京市东城区景山前街4号故宫博物院".equals(Screens.text(tab, R.id.tv_location)));
        assertEquals(View.GONE, tab.findViewById(R.id.iv_blur).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void trackOfTheLastThreeHoursIsOnTheMapAndListedThenAnEmptyRangeSaysSo() {
        // Reports are made 240, 120 and 60 minutes ago, and the list shows only the latter two,
        // the square first. The map centres halfway between the two latitudes, within 0.001.
        reported(MUSEUM_LAT, MUSEUM_LNG, "故宫博物院", 240);
        reported(SQUARE_LAT, SQUARE_LNG, "天安门广场", 120);
        reported(MUSEUM_LAT, MUSEUM_LNG, "故宫博物院", 60);
        ApiFacade.getProtocolInfo().openCheckTrack(friendBean());
        CheckTrackActivity screen = Screens.follow(CheckTrackActivity.class);
        App.await(() -> ShadowDialog.getLatestDialog() instanceof TrackHistoryDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.module.careperson.R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("天安门广场", Screens.text(Screens.row(list, 0), com.module.careperson.R.id.tv_location));
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        App.await(() -> Math.abs(map.getCameraPosition().target.latitude - (SQUARE_LAT + MUSEUM_LAT) / 2) < 0.001);

        // start at ten minutes ago: nothing was reported since
        Calendar start = Calendar.getInstance();
        // With the start at ten minutes ago, no report falls in the range, so the query shows the
        // "no track in this period" dialog.
        start.add(Calendar.MINUTE, -10);
        Screens.click(screen.findViewById(R.id.tv_start_time));
        pick((AlertDialog) ShadowDialog.getLatestDialog(), start);
        Screens.click(screen.findViewById(R.id.iv_check_track));
        App.await(() -> "查询期间无轨迹信息".equals(contentOf(ShadowDialog.getLatestDialog())));
    }

    private static String contentOf(Dialog dialog) {
        // Tolerates null at each step, so the await can poll before any dialog or content view
        // exists.
        View content = dialog == null ? null : dialog.findViewById(com.app.base.R.id.tv_content);
        return content == null ? null : ((android.widget.TextView) content).getText().toString();
    }

    /** Turns the picker's month, day, hour and minute wheels to the time and confirms. */
    private static void pick(AlertDialog picker, Calendar time) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // Wheels are taken in view-tree order as month, day, hour and minute. Calendar.MONTH is
        // zero-based, so March gives 2 + 1 = 3.
        wheels.get(0).setValue(time.get(Calendar.MONTH) + 1);
        wheels.get(1).setValue(time.get(Calendar.DAY_OF_MONTH));
        wheels.get(2).setValue(time.get(Calendar.HOUR_OF_DAY));
        wheels.get(3).setValue(time.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    /**
     * A depth-first walk that stops at each NumberPicker, so a wheel's own child views are not
     * searched.
     */
    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The watcher sets the museum as the friend's home. */
    private void homeSetBy(JSONObject watcher) {
        JSONObject saved = Screens.as(watcher, "/api/reminds/save", "user_id", friend.getString("id"), "type", "home",
                "name", "家", "latitude", String.valueOf(MUSEUM_LAT), "longitude", String.valueOf(MUSEUM_LNG),
                "location", "故宫博物院", "radius", "300");
        assertEquals(0, saved.getIntValue("error"));
    }

    @Test
    public void remindHistoryNewestFirstAndSettingRemindersNeedsVip() {
        // Home is set at the museum, then the friend moves square, museum, square at 30, 20 and 10
        // minutes ago. That gives one arrival and one departure, with the newest, the leave
        // reminder, on top.
        homeSetBy(me);
        reported(SQUARE_LAT, SQUARE_LNG, "天安门广场", 30);
        reported(MUSEUM_LAT, MUSEUM_LNG, "故宫博物院", 20);
        reported(SQUARE_LAT, SQUARE_LNG, "天安门广场", 10);

        ApiFacade.getProtocolInfo().openFriendsRemindList(friendBean());
        FriendsRemindListActivity screen = Screens.follow(FriendsRemindListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        App.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("离开提醒", Screens.text(Screens.row(list, 0), R.id.tv_title));
        assertEquals("到达提醒", Screens.text(Screens.row(list, 1), R.id.tv_title));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_location_tip).getVisibility());

        // A non-VIP tap on settings gets the recharge dialog. After the backend flag is set and
        // the user logs in again, the same tap opens reminder places.
        Screens.click(screen.findViewById(R.id.view_top_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        App.backend.users.get(me.getIntValue("id")).put("vip", true);
        App.login("13800000301");
        Screens.click(screen.findViewById(R.id.view_top_right));
        assertEquals(LocationRemindActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void placesAnotherWatcherSetLeaveTheTipToSetOwn() {
        JSONObject watcher = App.backend.createUser("13800000303");
        Screens.follows(watcher, friend);
        homeSetBy(watcher);
        ApiFacade.getProtocolInfo().openFriendsRemindList(friendBean());
        FriendsRemindListActivity screen = Screens.follow(FriendsRemindListActivity.class);
        // Waits until the history request appears in the backend log, then settles so the tip's
        // visibility reflects the reply. Only the other watcher set a home, so the tip to set
        // one's own places stays visible.
        App.await(() -> App.backend.log.stream().anyMatch(line -> line.startsWith("GET /api/reminds/histories")));
        App.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_location_tip).getVisibility());
    }
}
