/*
 * Tests the check-list screen, which lists places to inspect and, once the camera permission is
 * granted, opens a camera-check screen for the tapped place. setUp logs in, opens the list through
 * the protocol facade and lays out the RecyclerView by hand so its rows exist as child views. Each
 * test taps the fifth row and answers the recorded permission request itself. It then inspects the
 * activities started afterwards.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bravatro.assemble.activitya.CameraCheckActivity;
import com.bravatro.assemble.activitya.CheckListActivity;
import com.module.scan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.api.ApiFacade;
import test.support.App;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp for each test, and only valid between setUp and tearDown.
     */
    private CheckListActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        App.start();
        App.login("13800000012");
        ApiFacade.getProtocolInfo().openCheckList();
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(CheckListActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.recyclerview);
        // A manual measure and layout with a 4000-pixel height gives the list room to bind enough
        // rows for getChildAt(4) to find the mirror row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /** Taps the fifth place (the mirror) and answers the permission request. */
    private ShadowActivity.PermissionsRequest tapMirror() {
        // Child index equals adapter position here only because the freshly laid-out list is
        // unscrolled.
        View mirror = list.getChildAt(4);
        assertEquals("镜子", ((TextView) mirror.findViewById(R.id.tv_type)).getText().toString());
        mirror.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        return request;
    }

    /**
     * Simulates the user's answer with one result per requested permission. On a grant it also
     * marks the permissions granted on the application, so any later permission check agrees with
     * the callback. It then calls the activity's callback directly with the recorded request code.
     */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedPlaceOpensItsCameraCheck() {
        // Fifteen places are listed, which is more than any single test taps.
        assertEquals(15, list.getAdapter().getItemCount());

        answer(tapMirror(), PackageManager.PERMISSION_GRANTED);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraCheckActivity.class.getName(), next.getComponent().getClassName());
        CameraCheckActivity check = Robolectric.buildActivity(CameraCheckActivity.class, next).setup().get();
        assertEquals("镜子", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deniedPermissionOpensNothing() {
        answer(tapMirror(), PackageManager.PERMISSION_DENIED);

        // Drains every started intent, including ones without a component, and requires that none
        // targets CameraCheckActivity; an empty queue also passes.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName page = started.getComponent();
            assertNotEquals(CameraCheckActivity.class.getName(), page == null ? null : page.getClassName());
        }
    }
}
