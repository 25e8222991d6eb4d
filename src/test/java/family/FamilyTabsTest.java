/*
 * Checks the tabs of the family-mode main screen under Robolectric. setUp builds a family with the
 * logged-in user as creator and one member whose battery level and last place are seeded in the
 * backend. Each test builds MainActivity, finds the tab it needs by fragment type, and drives that
 * tab through its public views. Tests of the user's own location first grant location permissions
 * and give the shadow LocationManager a GPS location at LAT and LNG, so addresses and map centres
 * can be checked against those constants.
 */
package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.app.model.BaseRuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.HistoryTrackListActivity;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.family.map.FamilyMapFragment;
import app.module.location.LocationAuthFragment;
import backend.FamilyEndpoints;
import map.MapFragment;
import test.support.App;

/**
 * The tabs of family mode's main screen: the family tab (members, their last places, delete,
 * navigation, history), and the location and map tabs showing where the user is.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTabsTest {
    /**
     * These coordinates are used both for the member's seeded report and for the phone's own
     * location, so every expected address and map centre traces back to them.
     */
    private static final double LAT = 39.916345;
    private static final double LNG = 116.397155;

    private JSONObject me;
    private JSONObject other;
    private FamilyEndpoints.Family family;

    @Before
    public void setUp() throws Exception {
        App.start();
        Screens.authMode();
        me = App.login("13800000001");
        other = App.backend.createUser("13800000002");
        family = App.backend.family.createFamily(me.getIntValue("id"), "Home");
        App.backend.family.addMember(family, other.getIntValue("id"));
        // Power is set on the user object that createUser returned, and the member row is expected
        // to show it as 80%.
        other.put("power", 80);
        // Seeds the member's last place together with an address, which the detail panel shows as
        // text.
        App.backend.locations.report(other.getIntValue("id"), LAT, LNG, "东城区景山前街4号");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the requested type and fails the test rather than
        // returning null, so later lookups never hit a null tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The family tab with its member list loaded; the other member's row tapped. */
    private FamilyMapFragment familyTabShowingOther() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FamilyMapFragment tab = tab(main, FamilyMapFragment.class);
        RecyclerView list = tab.recyclerView;
        // Three rows for two members; waiting for them makes sure the list has loaded before any
        // row is read.
        App.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 is the other member, and row 0 is the logged-in user.
        View row = Screens.row(list, 1);
        assertEquals("用户0002", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("手机电量:80%", ((TextView) row.findViewById(R.id.tv_power)).getText().toString());
        // Tapping the row opens the member's detail panel inside the same tab, which the callers
        // then inspect.
        Screens.click(row);
        return tab;
    }

    @Test
    public void familyTabShowsMemberLastPlaceAndRefreshesIt() {
        FamilyMapFragment tab = familyTabShowingOther();
        assertEquals(View.VISIBLE, tab.rootView.findViewById(R.id.cl_item_detail_container).getVisibility());
        assertEquals("东城区景山前街4号", tab.locationText.getText().toString());

        // The member's place changes only in the backend, and the list still holds the old place
        // until a refresh is requested.
        App.backend.locations.report(other.getIntValue("id"), 39.903740, 116.397827, "东长安街");
        // Back closes the detail panel so the row's refresh button can be reached.
        Screens.click(tab.rootView.findViewById(R.id.tv_bottom_back));
        Screens.click(Screens.row(tab.recyclerView, 1).findViewById(R.id.tv_refresh_location));
        // The refresh request in the backend log shows the app asked for it, and settling then
        // lets the answer reach the list.
        App.await(() -> App.backend.log.contains("POST /api/families/fresh"));
        App.settle();
        // The helper already tapped this same row, so the tap guard is waited out before tapping
        // it again.
        Screens.pause();
        Screens.click(Screens.row(tab.recyclerView, 1));
        assertEquals("东长安街", tab.locationText.getText().toString());
    }

    @Test
    public void creatorDeletesMemberAfterConfirm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, FamilyMapFragment.class).recyclerView;
        App.await(() -> list.getAdapter().getItemCount() == 3);
        // The creator's own row has no delete button.
        assertEquals(View.GONE, Screens.row(list, 0).findViewById(R.id.tv_delete_member).getVisibility());
        Screens.click(Screens.row(list, 1).findViewById(R.id.tv_delete_member));
        App.await(() -> Screens.dialog().isShowing());
        assertTrue(family.members.contains(other.getIntValue("id")));
        Screens.confirm();
        App.await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(family.members.contains(other.getIntValue("id")));
    }

    @Test
    public void navigationStartsTheChosenMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a package with this name makes it appear as a choice in the navigation
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        FamilyMapFragment tab = familyTabShowingOther();
        Screens.click(tab.rootView.findViewById(R.id.tv_navigation));
        RecyclerView choices = Screens.dialog().findViewById(R.id.recyclerview);
        Screens.click(Screens.row(choices, 0).findViewById(R.id.category_main_container)); // 高德地图
        Intent intent = Screens.started();
        assertEquals("com.autonavi.minimap", intent.getPackage());
        // The destination latitude in the intent data is the member's seeded position.
        assertTrue(intent.getData().toString().contains("dlat=" + LAT));
    }

    @Test
    public void anotherMembersHistoryNeedsVip() {
        FamilyMapFragment tab = familyTabShowingOther();
        Screens.click(tab.rootView.findViewById(R.id.tv_history_track));
        // Without VIP, another member's history opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        BaseRuntimeData.getInstance().getUser().setVip(true);
        // tv_history_track was just tapped, so the pause lets the second tap through.
        Screens.pause();
        Screens.click(tab.rootView.findViewById(R.id.tv_history_track));
        assertEquals(HistoryTrackListActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    /** The phone's own position, with location allowed. */
    private void ownFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        // This location becomes the last known GPS location, which the own-location tests expect
        // the app to read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void familyTabShowsTheBatteryOwnReportsCarry() {
        ownFix();
        shadowOf((BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = tab(main.get(), FamilyMapFragment.class).recyclerView;
        // The app's own report is expected to update the backend's user object, which is why me's
        // power becomes 57; the list must also be loaded before a row is read.
        App.await(() -> me.getIntValue("power") == 57 && list.getAdapter().getItemCount() == 3);
        App.settle();
        // Pausing and resuming the activity makes the tab load again, so row 0 can pick up the new
        // power value.
        main.pause().resume();
        App.await(() -> "手机电量:57%".equals(((TextView) Screens.row(list, 0).findViewById(R.id.tv_power)).getText().toString()));
    }

    @Test
    public void locationAndMapTabsShowOwnLocation() {
        ownFix();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.findViewById(R.id.tl_bottom);
        // Child 1 of the bottom tab bar is the location tab, and child 2 is the map tab.
        Screens.click(((android.view.ViewGroup) tabs).getChildAt(1));
        LocationAuthFragment places = tab(main, LocationAuthFragment.class);
        // The address found for LAT and LNG contains this street name.
        App.await(() -> places.locationText.getText().toString().contains("景山前街"));

        Screens.click(((android.view.ViewGroup) tabs).getChildAt(2));
        MapFragment map = tab(main, MapFragment.class);
        App.await(() -> near(map.aMap.getCameraPosition().target));
    }

    private static boolean near(LatLng target) {
        // 1e-4 degrees is about 11 m of latitude, which allows the map to settle on a point
        // slightly off the exact coordinates.
        return Math.abs(target.latitude - LAT) < 1e-4 && Math.abs(target.longitude - LNG) < 1e-4;
    }
}
