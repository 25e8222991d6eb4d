/*
 * Tests the reminder places a user sets for a followed friend, through the reminder list, the edit
 * screen, the map place picker and the place search. Setup grants location permissions, logs one
 * user in and makes them follow a second. It also pins the last known GPS fix at the square, which
 * gives the picker's nearby search a centre. What the screens saved is read back from the backend
 * through places(), and list rows are read with Screens.row. A picked place passes between screens
 * as a navigator stored value ("select_address", "select_center") together with an activity
 * result.
 */
package care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.help.Tip;
import com.app.model.protocol.bean.LocationPoint;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activityb.LocationRemindActivity;
import com.bravatro.assemble.activityb.ModificationRemindActivity;
import com.bravatro.assemble.activityb.SelectCenterActivity;
import com.bravatro.assemble.activityb.SelectLocationActivity;
import com.brivono.selectlocation.SelectLocationWidget;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import test.support.App;

/**
 * Reminder places of a followed user (home, company, custom; on and off) and the place pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindPlacesTest {
    /**
     * The square's coordinates, used as the default fix and as saved place coordinates, and
     * compared with a tolerance of 1e-6.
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
        me = App.login("13800000401");
        friend = App.backend.createUser("13800000402");
        Screens.follows(me, friend);
        fix(SQUARE_LAT, SQUARE_LNG);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Sets the shadow LocationManager's last known GPS position, stamped with the current time.
     */
    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The backend's saved points for this watcher and friend pair, fetched fresh on each call so
     * awaits see later changes.
     */
    private List<JSONObject> places() {
        return App.backend.care.points(me.getIntValue("id"), friend.getIntValue("id"));
    }

    private LocationRemindActivity reminders() {
        ApiFacade.getProtocolInfo().openLocationRemind(friend.getString("id"));
        LocationRemindActivity screen = Screens.follow(LocationRemindActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits for at least two rows, the home and company rows the tests read at positions 0 and
        // 1.
        App.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    private static void confirmDialog() {
        Screens.click(Screens.dialog().findViewById(com.app.base.R.id.tv_confirm));
    }

    /** Picks the item of the choice sheet on top. */
    private static void choose(int index) {
        RecyclerView items = Screens.dialog().findViewById(com.app.base.R.id.recyclerview);
        // In the choice sheet, the tests use item 0 to edit a place and item 1 either to delete
        // one or to pick the second friend.
        Screens.click(Screens.row(items, index).findViewById(com.app.base.R.id.category_main_container));
    }

    /** The picker the app opened: its first nearby place is taken with "done". */
    private Intent pickPlace(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // The reminder screen must have started the picker for a result with request code 26.
        assertEquals(26, asked.requestCode);
        Intent intent = asked.intent;
        assertEquals(SelectLocationActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built from that same intent, so it receives whatever extras the reminder
        // screen passed.
        SelectLocationActivity picker = org.robolectric.Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        RecyclerView pois = list(picker);
        App.await(() -> pois.getAdapter() != null && pois.getAdapter().getItemCount() > 0);
        // Pressing done without tapping a row takes the first nearby place, and the picker
        // finishes with RESULT_OK. The request intent is returned so the caller can deliver the
        // result back to the reminder screen.
        Screens.click(picker.findViewById(R.id.view_top_right));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return intent;
    }

    @Test
    public void homeIsPickedOnTheMapThenSwitchedOffAfterConfirmingAndOnAgain() {
        LocationRemindActivity screen = reminders();
        assertEquals("家", Screens.text(Screens.row(list(screen), 0), R.id.tv_name));
        assertEquals("公司", Screens.text(Screens.row(list(screen), 1), R.id.tv_name));
        Screens.click(Screens.row(list(screen), 0));
        Intent picker = pickPlace(screen);
        // The result carries null data, so the chosen place must reach the reminder screen through
        // the navigator's stored value rather than through the intent.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        App.await(() -> places().size() == 1);
        JSONObject home = places().get(0);
        assertEquals("home", home.getString("type"));
        assertEquals("家", home.getString("name"));
        // 300 is the radius saved when the picker's slider is left untouched.
        assertEquals(300, home.getIntValue("radius"));
        assertEquals(SQUARE_LAT, home.getDoubleValue("latitude"), 1e-6);
        App.await(() -> Screens.text(Screens.row(list(screen), 0), R.id.tv_location).startsWith("天安门广场"));

        SwitchButton onOff = Screens.row(list(screen), 0).findViewById(R.id.sb_switch);
        assertTrue(onOff.isChecked());
        // Switching off only asks at first: status stays 1 until the dialog is confirmed, then
        // becomes 0. Switching back on sets 1 with no dialog.
        onOff.setChecked(false);
        App.settle();
        // home is read again after the switch, so the awaits below only pass if it is the
        // backend's live record and not a copy.
        assertEquals(1, home.getIntValue("status"));
        confirmDialog();
        App.await(() -> home.getIntValue("status") == 0);
        onOff.setChecked(true);
        App.await(() -> home.getIntValue("status") == 1);
    }

    @Test
    public void customPlaceIsAddedRenamedAndDeleted() {
        LocationRemindActivity screen = reminders();
        Screens.click(screen.findViewById(R.id.tv_custom));
        ModificationRemindActivity add = Screens.follow(ModificationRemindActivity.class);
        // When adding, the save button carries the "save reminder place" label.
        assertEquals("保存提醒地点", Screens.text(add.findViewById(R.id.widget), R.id.tv_save));
        ((EditText) add.findViewById(R.id.et_name)).setText("学校");
        Screens.click(add.findViewById(R.id.ll_choose_container));
        LocationPoint picked = new LocationPoint();
        picked.setLatitude(SQUARE_LAT);
        picked.setLongitude(SQUARE_LNG);
        picked.setLocation("天安门广场东长安街");
        picked.setRadius(200);
        // The point is stored under select_address before the result arrives, the same way the
        // picker stores it, so the edit screen finds it when the result is delivered.
        ApiRegistry.getNavigator().putValue("select_address", picked);
        shadowOf(add).receiveResult(Screens.started(), Activity.RESULT_OK, null);
        assertEquals("天安门广场东长安街", Screens.text(add.findViewById(R.id.widget), R.id.tv_location));
        Screens.click(add.findViewById(R.id.tv_save));
        App.await(add::isFinishing);
        assertEquals("学校", places().get(0).getString("name"));
        assertEquals("custom", places().get(0).getString("type"));

        screen = reminders();
        RecyclerView rows = list(screen);
        // Three rows: home, company, and the new custom place at index 2.
        App.await(() -> rows.getAdapter().getItemCount() == 3);
        Screens.click(Screens.row(rows, 2).findViewById(R.id.iv_more));
        // Editing keeps a single saved point and renames it in place.
        choose(0);
        ModificationRemindActivity edit = Screens.follow(ModificationRemindActivity.class);
        assertEquals("学校", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("新学校");
        Screens.click(edit.findViewById(R.id.tv_save));
        App.await(edit::isFinishing);
        assertEquals("新学校", places().get(0).getString("name"));
        assertEquals(1, places().size());

        screen = reminders();
        RecyclerView again = list(screen);
        App.await(() -> again.getAdapter().getItemCount() == 3);
        Screens.click(Screens.row(again, 2).findViewById(R.id.iv_more));
        choose(0);
        edit = Screens.follow(ModificationRemindActivity.class);
        // On the edit screen, the top-right action deletes the place, but only after a confirm
        // dialog.
        Screens.click(edit.findViewById(R.id.view_top_right));
        assertEquals("确认删除该地点通知吗？", Screens.text(Screens.dialog().getWindow().getDecorView(), com.app.base.R.id.tv_content));
        confirmDialog();
        App.await(() -> places().isEmpty());
    }

    @Test
    public void aPlaceIsDeletedFromItsMenuAfterConfirmingAndTheLimitStopsAFourthCustomPlace() {
        // Three custom places are saved directly through the API to reach the per-friend limit.
        for (String name : new String[]{"A", "B", "C"}) {
            JSONObject saved = Screens.as(me, "/api/reminds/save", "user_id", friend.getString("id"), "type", "custom",
                    "name", name, "latitude", String.valueOf(SQUARE_LAT), "longitude", String.valueOf(SQUARE_LNG),
                    "location", "天安门广场", "radius", "300");
            assertEquals(0, saved.getIntValue("error"));
        }
        LocationRemindActivity screen = reminders();
        // Five rows: home, company and the three custom places.
        App.await(() -> list(screen).getAdapter().getItemCount() == 5);
        Screens.click(screen.findViewById(R.id.tv_custom));
        // At the limit, tapping "custom" shows the limit dialog.
        assertEquals("每个好友最多添加 3个提醒地点",
                Screens.text(Screens.dialog().getWindow().getDecorView(), com.app.base.R.id.tv_content));
        Screens.dialog().dismiss();

        Screens.click(Screens.row(list(screen), 4).findViewById(R.id.iv_more));
        // Delete leaves the point in place until the dialog is confirmed; after that the backend
        // holds two points and the list shrinks to four rows.
        choose(1);
        assertEquals(3, places().size());
        confirmDialog();
        App.await(() -> places().size() == 2);
        App.await(() -> list(screen).getAdapter().getItemCount() == 4);
    }

    @Test
    public void anotherFriendPickedFromTheListShowsTheirPlaces() {
        // A second followed friend who has a company place, so switching friends has something to
        // show.
        JSONObject other = App.backend.createUser("13800000403");
        Screens.follows(me, other);
        Screens.as(me, "/api/reminds/save", "user_id", other.getString("id"), "type", "company",
                "name", "公司", "latitude", String.valueOf(SQUARE_LAT), "longitude", String.valueOf(SQUARE_LNG),
                "location", "国贸商城", "radius", "300");
        LocationRemindActivity screen = reminders();
        View name = screen.findViewById(R.id.tv_name);
        App.await(() -> "用户0402".equals(Screens.text(screen.findViewById(R.id.widget), R.id.tv_name)));
        // The first friend has no company place, so that row shows the prompt to set a location.
        assertEquals("点击设置位置", Screens.text(Screens.row(list(screen), 1), R.id.tv_location));
        // Tapping the name opens a sheet of followed friends, where item 1 is the other friend.
        // After the switch, their company row shows the saved place.
        Screens.click(name);
        choose(1);
        App.await(() -> "用户0403".equals(Screens.text(screen.findViewById(R.id.widget), R.id.tv_name)));
        App.await(() -> "国贸商城".equals(Screens.text(Screens.row(list(screen), 1), R.id.tv_location)));
    }

    @Test
    public void pickerListsNearbyPlacesTakesATapAndTheRadiusAndReturnsIt() {
        fix(39.913513, 116.413795); // between 王府井步行街 and 北京协和医院, each about 270 m away
        ApiFacade.getProtocolInfo().openSelectLocation(null);
        SelectLocationActivity picker = Screens.follow(SelectLocationActivity.class);
        RecyclerView pois = list(picker);
        // More than one place is needed so that row 1 exists to tap.
        App.await(() -> pois.getAdapter() != null && pois.getAdapter().getItemCount() > 1);
        String second = Screens.text(Screens.row(pois, 1), R.id.tv_title);
        Screens.click(Screens.row(pois, 1));
        ((SeekBar) picker.findViewById(R.id.seek_bar)).setProgress(100);
        assertEquals("500米", Screens.text(picker.findViewById(R.id.widget), R.id.tv_range_m));
        assertEquals(500, ((SelectLocationWidget) picker.findViewById(R.id.widget)).radiusCircle.getRadius(), 0);
        Screens.click(picker.findViewById(R.id.view_top_right));

        LocationPoint picked = ApiRegistry.getNavigator().getStoredValue("select_address", false);
        assertNotNull(picked);
        // The stored location begins with row 1's title, which proves the tapped row was taken and
        // not the first one.
        assertTrue(picked.getLocation().startsWith(second));
        assertEquals(500, picked.getRadius());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withNoPlaceNearbyThePickerAsksForOne() {
        // A fix far from any listed place leaves the nearby list empty. Done then shows the
        // "please choose an address" toast, and the picker stays open.
        fix(1.5, 1.5);
        ApiFacade.getProtocolInfo().openSelectLocation(null);
        SelectLocationActivity picker = Screens.follow(SelectLocationActivity.class);
        App.settle();
        Screens.click(picker.findViewById(R.id.view_top_right));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aSearchedPlaceRecentresThePicker() {
        ApiFacade.getProtocolInfo().openSelectLocation(null);
        SelectLocationActivity picker = Screens.follow(SelectLocationActivity.class);
        App.await(() -> list(picker).getAdapter() != null);
        Screens.click(picker.findViewById(R.id.rl_search));
        Intent intent = Screens.started();
        assertEquals(SelectCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen is built from the intent the picker started.
        SelectCenterActivity search = org.robolectric.Robolectric.buildActivity(SelectCenterActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
        RecyclerView tips = list(search);
        // Typing the query loads the tips later, hence the await.
        App.await(() -> tips.getAdapter().getItemCount() > 0);
        assertEquals("故宫博物院", Screens.text(Screens.row(tips, 0), R.id.tv_name));
        Screens.click(Screens.row(tips, 0));
        assertTrue(search.isFinishing());
        // Tapping a tip stores it under select_center and finishes the search screen.
        Tip tip = ApiRegistry.getNavigator().getStoredValue("select_center", false);
        assertEquals("故宫博物院", tip.getName());

        // Delivering the result makes the picker take the stored tip. Its nearby list restarts
        // with the museum on top, and the camera moves to the museum's latitude within 1e-4.
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, null);
        AMap map = ((MapView) picker.findViewById(R.id.map)).getMap();
        App.await(() -> "故宫博物院".equals(Screens.text(Screens.row(list(picker), 0), R.id.tv_title)));
        App.await(() -> Math.abs(map.getCameraPosition().target.latitude - 39.916345) < 1e-4);
    }
}
