/*
 * Exercises family-mode history under Robolectric. setUp makes the logged-in user the creator of a
 * family with one other member. Tests seed timed stay reports through the backend's settable
 * clock, open screens through the protocol facade, and follow them with Screens. The fence-editor
 * tests drive the map camera, seek bar and name field, then check the fence record the backend
 * stored. The last test runs the app's location worker along a route into and out of a fence and
 * reads back the reminders that route produced.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.app.amaplocation.AmapManager;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RemindHistoryListP;
import com.app.model.protocol.bean.Fence;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.AuthCheckTrackActivity;
import com.bravatro.assemble.activitya.HistoryTrackListActivity;
import com.bravatro.assemble.activitya.SettingLocationRemindActivity;
import com.bravatro.assemble.activityb.SelectCenterActivity;
import com.dordabex.auth.location.selectlocation.AuthSelectLocationWidget;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFacade;
import app.history.HistoryFragment;
import backend.FamilyEndpoints;
import family.Screens;
import test.support.App;

/**
 * Family mode's history: the history tab, a member's footprints, one stay point, the fence editor
 * and the reminders a fence gives.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /** 故宫博物院 and 天安门广场 in the stand-in's places file, about 1.4 km apart. */
    private static final double MUSEUM_LAT = 39.916345, MUSEUM_LNG = 116.397155;
    /**
     * The square lies outside a 300 m fence around the museum, which the reminder test relies on.
     */
    private static final double SQUARE_LAT = 39.903740, SQUARE_LNG = 116.397827;

    private JSONObject me;
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        App.start();
        Screens.authMode();
        me = App.login("13800000001");
        other = App.backend.createUser("13800000002");
        FamilyEndpoints.Family family = App.backend.family.createFamily(me.getIntValue("id"), "Home");
        App.backend.family.addMember(family, other.getIntValue("id"));
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private int myId() {
        return me.getIntValue("id");
    }

    /**
     * A stay point the app reported for the user, this many minutes before noon: today, at
     * whatever hour the test runs (a non-VIP sees today's footprints only).
     */
    private void reported(int userId, double lat, double lng, String place, int minutesAgo) {
        // This is noon today in the system zone, so minutesAgo 60 stamps the report at 11:00 today
        // and every seeded point falls on today's date.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        App.backend.locations.clock = () -> noon - minutesAgo * 60_000L;
        App.backend.locations.report(userId, lat, lng, place);
        // Restoring the system clock keeps later reports, such as those from the location worker,
        // at real time.
        App.backend.locations.clock = System::currentTimeMillis;
    }

    private HistoryTrackListActivity myFootprints() {
        // Opens the history list for the runtime user, which gives the logged-in user's own
        // footprints.
        ApiFacade.getProtocolInfo().openHistoryTrackList(BaseRuntimeData.getInstance().getUser());
        return Screens.follow(HistoryTrackListActivity.class);
    }

    @Test
    public void historyTabOpensOwnTrackAndSendsOthersToVip() {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the bottom tab bar is the history tab.
        Screens.click(((ViewGroup) main.findViewById(R.id.tl_bottom)).getChildAt(3));
        HistoryFragment tab = null;
        // The loop keeps the last HistoryFragment found; if there is none, tab stays null and
        // reading its list fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment) {
                tab = (HistoryFragment) fragment;
            }
        }
        RecyclerView list = tab.recyclerView;
        // One row per family member: the logged-in user first, then the other member.
        App.await(() -> list.getAdapter().getItemCount() == 2);
        View self = Screens.row(list, 0);
        View another = Screens.row(list, 1);
        assertEquals("我自己", ((TextView) self.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(self.findViewById(R.id.tv_check_track).isSelected());
        assertFalse(another.findViewById(R.id.tv_check_track).isSelected());

        Screens.click(another);
        // Without VIP, tapping another member's row opens no history screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.pause();
        Screens.click(self);
        HistoryTrackListActivity track = Screens.follow(HistoryTrackListActivity.class);
        assertEquals("自己历史轨迹", ((TextView) track.findViewById(R.id.txt_top_center)).getText().toString());
    }

    @Test
    public void footprintsNewestFirstPageByPageWithVipFooter() {
        // two close points are one stay; then eleven stays 1 km apart
        reported(myId(), MUSEUM_LAT, MUSEUM_LNG, "place 0", 60);
        // 0.0005 degrees north is about 55 m, close enough to merge with the first point into one
        // stay.
        reported(myId(), MUSEUM_LAT + 0.0005, MUSEUM_LNG, "place 0 again", 59);
        for (int i = 1; i <= 11; i++) {
            // Each step adds 0.01 degrees, about 1.1 km, so place 1 through place 11 become
            // separate stays at 58 down to 48 minutes before noon; with place 0 that makes 12
            // stays.
            reported(myId(), MUSEUM_LAT + 0.01 * i, MUSEUM_LNG, "place " + i, 59 - i);
        }
        HistoryTrackListActivity track = myFootprints();
        RecyclerView list = track.findViewById(R.id.recyclerview);
        // The first page holds 10 stays, place 11 down to place 2, newest first, plus a VIP footer
        // row, for 11 rows.
        App.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("place 11", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_location)).getText().toString());
        assertEquals("立即开通会员", ((TextView) Screens.row(list, 10).findViewById(R.id.tv_add)).getText().toString());

        pullUp(track.findViewById(R.id.prl));
        // The second page adds place 1 and place 0, giving 12 stays plus the footer; row 11 is the
        // oldest stay.
        App.await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("place 0", ((TextView) Screens.row(list, 11).findViewById(R.id.tv_location)).getText().toString());
        // Counting footprint requests lets the test check that a further pull sends none.
        long asked = App.backend.log.stream().filter(line -> line.contains("/api/families/footprints")).count();
        pullUp(track.findViewById(R.id.prl));
        App.settle();
        assertEquals("the last page is not asked for again", asked,
                App.backend.log.stream().filter(line -> line.contains("/api/families/footprints")).count());
    }

    /** Drags the list up from its bottom, as a finger does to load more. */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-width, 10 px above the bottom edge.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced 60 px and 10 ms apart carry the finger 600 px up, which the test
            // expects to start loading more.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        App.settle();
    }

    @Test
    public void stayPointShowsPlaceAndOffersReminderThere() {
        reported(myId(), MUSEUM_LAT, MUSEUM_LNG, "东城区景山前街4号", 30);
        HistoryTrackListActivity track = myFootprints();
        RecyclerView list = track.findViewById(R.id.recyclerview);
        // One stay plus the footer row.
        App.await(() -> list.getAdapter().getItemCount() == 2);
        Screens.click(Screens.row(list, 0));

        AuthCheckTrackActivity stay = Screens.follow(AuthCheckTrackActivity.class);
        assertEquals("用户0001停留的轨迹", ((TextView) stay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("东城区景山前街4号", ((TextView) stay.findViewById(R.id.tv_location)).getText().toString());
        AMap map = ((MapView) stay.findViewById(R.id.map)).getMap();
        // Once its map is ready, the stay screen zooms to 18 and centres on the stay.
        App.await(() -> map.getCameraPosition().zoom == 18f);
        assertEquals(new LatLng(MUSEUM_LAT, MUSEUM_LNG), map.getCameraPosition().target);

        Screens.click(stay.findViewById(R.id.tv_add_remind));
        SettingLocationRemindActivity editor = Screens.follow(SettingLocationRemindActivity.class);
        // A new reminder opens at the default range of 300 m.
        assertEquals("300米", ((TextView) editor.findViewById(R.id.tv_range_m)).getText().toString());
        AMap editorMap = ((MapView) editor.findViewById(R.id.map)).getMap();
        // The editor's map centres on the stay point it was given.
        App.await(() -> new LatLng(MUSEUM_LAT, MUSEUM_LNG).equals(editorMap.getCameraPosition().target));
    }

    private Fence fenceAt(double lat, double lng) {
        // Builds a new fence with a 300 m radius; the edit test overrides id, name, radius and
        // createNew on it.
        Fence fence = new Fence();
        fence.setLatitude(lat);
        fence.setLongitude(lng);
        fence.setRadius(300);
        fence.setStatus(1);
        fence.setCreateNew(true);
        fence.setType("custom");
        return fence;
    }

    private SettingLocationRemindActivity editor(boolean create, Fence fence) {
        ApiFacade.getProtocolInfo().openSettingLocationRemind(create, fence);
        SettingLocationRemindActivity editor = Screens.follow(SettingLocationRemindActivity.class);
        // A further settle lets the editor's queued work run before the test reads its views.
        App.settle();
        return editor;
    }

    @Test
    public void editorPicksNearestPlaceOfTheMapCentreAndSavesFence() {
        SettingLocationRemindActivity editor = editor(true, fenceAt(MUSEUM_LAT, MUSEUM_LNG));
        AMap map = ((MapView) editor.findViewById(R.id.map)).getMap();
        // The centre is about 33 m north of the square, yet the saved latitude is expected to be
        // the square's own, so the editor takes the nearest known place rather than the camera
        // centre.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(SQUARE_LAT + 0.0003, SQUARE_LNG)));
        App.settle();
        ((SeekBar) editor.findViewById(R.id.seek_bar)).setProgress(100);
        assertEquals("500米", ((TextView) editor.findViewById(R.id.tv_range_m)).getText().toString());
        assertEquals(500, ((AuthSelectLocationWidget) editor.findViewById(R.id.widget)).circle.getRadius(), 0);

        TextView operation = editor.findViewById(R.id.tv_operation);
        // The first tap on the operation button switches it into save mode.
        Screens.click(operation);
        assertEquals("保存", operation.getText().toString());
        Screens.pause();
        Screens.click(operation);
        // Saving without a name only raises a toast and stores nothing.
        assertEquals("地点名称不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.edt_name)).setText("Square");
        Screens.pause();
        Screens.click(operation);
        App.await(editor::isFinishing);
        assertEquals(1, App.backend.locations.fences.size());
        JSONObject fence = App.backend.locations.fences.values().iterator().next();
        assertEquals("Square", fence.getString("name"));
        assertEquals(500, fence.getIntValue("radius"));
        // The stored latitude is within 1e-6 of SQUARE_LAT rather than SQUARE_LAT + 0.0003, again
        // showing the stored point is the chosen place.
        assertEquals(SQUARE_LAT, fence.getDoubleValue("latitude"), 1e-6);
        assertTrue(fence.getString("location").startsWith("天安门广场"));
    }

    @Test
    public void editorRefusesSavingWithoutAPlace() {
        SettingLocationRemindActivity editor = editor(true, fenceAt(1.5, 1.5)); // nothing near
        TextView operation = editor.findViewById(R.id.tv_operation);
        Screens.click(operation);
        ((EditText) editor.findViewById(R.id.edt_name)).setText("Nowhere");
        Screens.pause();
        Screens.click(operation);
        // With no place chosen, saving is refused even though a name is set, and the backend holds
        // no fence.
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
        assertTrue(App.backend.locations.fences.isEmpty());
    }

    @Test
    public void editingAFenceUpdatesIt() {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", "Museum");
        fields.put("latitude", String.valueOf(MUSEUM_LAT));
        fields.put("longitude", String.valueOf(MUSEUM_LNG));
        fields.put("radius", "200");
        // The returned object is the stored fence record, and its id links the edited Fence to
        // that record.
        JSONObject saved = App.backend.locations.addFence(myId(), null, fields);
        Fence fence = fenceAt(MUSEUM_LAT, MUSEUM_LNG);
        fence.setId(saved.getString("id"));
        fence.setName("Museum");
        fence.setRadius(200);
        // createNew false makes the editor update this fence instead of adding a new one.
        fence.setCreateNew(false);

        SettingLocationRemindActivity editor = editor(false, fence);
        assertEquals("200米", ((TextView) editor.findViewById(R.id.tv_range_m)).getText().toString());
        // The bottom panel becomes visible once the editor has loaded the fence, and the tap below
        // needs it.
        App.await(() -> editor.findViewById(R.id.all_bottom_rootview).getVisibility() == View.VISIBLE);
        TextView operation = editor.findViewById(R.id.tv_operation);
        Screens.click(operation);
        EditText name = editor.findViewById(R.id.edt_name);
        // The name field is filled in from the fence being edited.
        assertEquals("Museum", name.getText().toString());
        name.setText("Palace Museum");
        Screens.pause();
        Screens.click(operation);
        App.await(editor::isFinishing);
        assertEquals(1, App.backend.locations.fences.size());
        // The count stays at 1 and the record addFence returned now carries the new name, so the
        // edit changed that record in place.
        assertEquals("Palace Museum", saved.getString("name"));
    }

    @Test
    public void searchedPlaceMovesTheEditorThere() {
        SettingLocationRemindActivity editor = editor(true, fenceAt(MUSEUM_LAT, MUSEUM_LNG));
        Screens.click(editor.findViewById(R.id.rl_search));
        // The search row starts the place-search screen, whose result the editor receives.
        Intent search = Screens.started();
        assertEquals(SelectCenterActivity.class.getName(), search.getComponent().getClassName());

        // The search screen is built from the very intent the editor started, just as the system
        // would start it.
        SelectCenterActivity center = org.robolectric.Robolectric.buildActivity(SelectCenterActivity.class, search).setup().get();
        EditText keyword = center.findViewById(R.id.et_search);
        keyword.setText("天安门");
        RecyclerView tips = center.findViewById(R.id.recyclerview);
        // Suggestions arrive asynchronously, so the test waits until an adapter with at least one
        // item exists.
        App.await(() -> tips.getAdapter() != null && tips.getAdapter().getItemCount() > 0);
        Screens.click(Screens.row(tips, 0));
        // Picking a suggestion finishes the search screen with a result.
        assertTrue(center.isFinishing());
        // receiveResult delivers the search screen's result code and intent to the editor as the
        // answer to that started intent.
        shadowOf(editor).receiveResult(search, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());

        AMap map = ((MapView) editor.findViewById(R.id.map)).getMap();
        // The first suggestion for this keyword lies at the square's latitude, and the editor's
        // camera is expected to move there.
        App.await(() -> Math.abs(map.getCameraPosition().target.latitude - SQUARE_LAT) < 1e-6);
    }

    @Test
    public void enteringAndLeavingAFenceGiveTwoReminders() {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", "Museum");
        fields.put("latitude", String.valueOf(MUSEUM_LAT));
        fields.put("longitude", String.valueOf(MUSEUM_LNG));
        fields.put("radius", "300");
        // A 300 m fence around the museum, which leaves the square outside it.
        App.backend.locations.addFence(myId(), null, fields);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Starts the app's location worker, which reads the shadowed last known location and
        // reports it to the backend.
        AmapManager.getInstanceWithConfig(app).startWorker();
        // Outside, inside, then outside again, which should produce exactly one arrival and one
        // leaving.
        double[][] route = {{SQUARE_LAT, SQUARE_LNG}, {MUSEUM_LAT, MUSEUM_LNG}, {SQUARE_LAT, SQUARE_LNG}};
        for (double[] at : route) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(at[0]);
            fix.setLongitude(at[1]);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // getOrDefault with an empty list gives 0 before the user's first point has been
            // stored.
            int before = App.backend.locations.points.getOrDefault(myId(), new java.util.ArrayList<>()).size();
            // Advancing the main looper by 60 seconds lets the worker's timed report run with the
            // new location.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // Waiting for one more stored point makes sure each location is reported before the
            // next one replaces it.
            App.await(() -> App.backend.locations.points.getOrDefault(myId(), new java.util.ArrayList<>()).size() > before);
        }
        // Stopping the reports keeps the worker from posting further points once the route is
        // done.
        AmapManager.getInstanceWithConfig(app).stopReporting();

        AtomicReference<RemindHistoryListP> answer = new AtomicReference<>();
        // Reads the reminders through the app's own API; the callback fills the reference
        // asynchronously, hence the wait that follows.
        ApiFacade.getServerApi().fetchRemindHistory(String.valueOf(myId()), null, new RequestDataCallback<RemindHistoryListP>() {
            @Override
            public void dataCallback(RemindHistoryListP result) {
                answer.set(result);
            }
        });
        App.await(() -> answer.get() != null);
        // Two reminders, newest first: leaving the fence, then arriving at it.
        assertEquals(2, answer.get().getHistories().size());
        assertEquals("离开提醒", answer.get().getHistories().get(0).getTitle());
        assertEquals("到达提醒", answer.get().getHistories().get(1).getTitle());
    }
}
