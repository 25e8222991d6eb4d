/*
 * Drives the emergency-contact setting screen against a test backend started for each test, with
 * one user logged in. Tests write family members and saved contacts straight into the backend's
 * state, then `openList` opens the screen and lays out its rows. The tests then check the rows'
 * selection flags and the button in the last row, and read the saved set back from the backend.
 * `tearDown` stops the backend and clears the app's singletons, so each test starts from an empty
 * backend.
 */
package safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.EmergencySettingActivity;
import com.bravatro.assemble.activitya.InviteFamilyMemberActivity;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import app.api.ApiFacade;
import backend.Backend;
import backend.FamilyEndpoints;
import test.support.App;

/** Choosing emergency contacts among the family members. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {
    /**
     * The tests write the backend's family and safety state directly and read the saved contacts
     * back from it.
     */
    private Backend backend;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        // The backend must be started first, because `login` looks the user up on `App.backend`
        // and creates the user there if absent.
        backend = App.start();
        me = App.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private RecyclerView openList() {
        ApiFacade.getProtocolInfo().openEmergencySetting();
        EmergencySettingActivity activity = Ui.started(EmergencySettingActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The wait ends on more than one row, or on a logged `emergency_contacts` request, so the
        // empty family case, which only ever shows one row, does not time out.
        App.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                || backend.log.stream().anyMatch(l -> l.contains("emergency_contacts")));
        App.settle();
        // Without this explicit layout the RecyclerView has no child views for `getChildAt` to
        // return.
        Ui.layout(list);
        return list;
    }

    @Test
    public void membersAreListedWithTheirFlagsAndTheSelectionIsSaved() {
        JSONObject mom = backend.createUser("13800000002");
        JSONObject dad = backend.createUser("13800000003");
        FamilyEndpoints.Family family = backend.family.createFamily(me.getIntValue("id"), "Home");
        backend.family.addMember(family, mom.getIntValue("id"));
        backend.family.addMember(family, dad.getIntValue("id"));
        // Dad is saved as the only contact beforehand, so his row starts selected and mom's does
        // not.
        backend.safety.emergencyContacts.put(me.getInteger("id"), new LinkedHashSet<>(Collections.singleton(dad.getInteger("id"))));

        RecyclerView list = openList();
        // There are three rows: mom, dad, then the button row; the logged-in user gets no row of
        // their own.
        assertEquals(3, list.getChildCount());
        assertEquals(mom.getString("nickname"), ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_select).isSelected());
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_select).isSelected());

        // Clicking mom's row toggles her flag; settling and laying out again lets the rebound row
        // show it.
        list.getChildAt(0).performClick();
        App.settle();
        Ui.layout(list);
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_select).isSelected());

        View save = list.getChildAt(2).findViewById(R.id.tv_add);
        assertEquals("保存", ((android.widget.TextView) save).getText().toString());
        save.performClick();
        App.await(() -> "紧急联系人已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The set comparison ignores order: the saved set must hold exactly mom's and dad's ids.
        assertEquals(new LinkedHashSet<>(Arrays.asList(mom.getInteger("id"), dad.getInteger("id"))),
                backend.safety.emergencyContacts.get(me.getInteger("id")));
    }

    @Test
    public void withoutFamilyMembersTheButtonInvites() {
        RecyclerView list = openList();
        // With no family only the button row exists, and its label turns into the invite action.
        assertEquals(1, list.getChildCount());
        android.widget.TextView button = list.getChildAt(0).findViewById(R.id.tv_add);
        assertEquals("邀请家庭成员", button.getText().toString());
        button.performClick();
        assertEquals(InviteFamilyMemberActivity.class.getName(), Ui.nextStarted());
    }
}
