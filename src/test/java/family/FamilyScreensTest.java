/*
 * Drives the family-mode screens end to end under Robolectric against an in-process backend. Each
 * test seeds users and families through App.backend, opens a screen through the protocol facade,
 * and follows the started intent with Screens.follow. It then taps views and checks both the UI
 * and the backend's family records. setUp logs in one user and creates a second user that is never
 * logged in, so every test has a creator-or-member pair. Tests that need the app to know the
 * family refresh it and wait for the stored family_info value before opening a screen.
 */
package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.FamilyP;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activitya.CreateFamilyActivity;
import com.bravatro.assemble.activitya.EmergencySettingActivity;
import com.bravatro.assemble.activitya.ExitFamilyActivity;
import com.bravatro.assemble.activitya.FamilyMemberActivity;
import com.bravatro.assemble.activitya.FamilyNotifyActivity;
import com.bravatro.assemble.activitya.InviteFamilyMemberActivity;
import com.bravatro.assemble.activitya.JoinFamilyActivity;
import com.bravatro.assemble.activitya.SettingFamilyActivity;
import com.jyn.vcview.VerificationCodeView;
import com.module.auth.R;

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
import backend.FamilyEndpoints;
import test.support.App;

/**
 * The family screens of family mode against the backend stand-in: create, join, invite, members,
 * settings, exit and notices.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    /**
     * The logged-in user as App.login returned it; its id keys every backend family call below.
     */
    private JSONObject me;
    /**
     * A second user that exists only in the backend and serves as the other member or the other
     * creator.
     */
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        App.start();
        // Auth mode is stored after start and before login, so the logged-in app runs in family
        // mode.
        Screens.authMode();
        me = App.login("13800000001");
        other = App.backend.createUser("13800000002");
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the app after each test keeps backend users, families and stored values from
        // carrying into the next test.
        App.stop();
    }

    private int id(JSONObject user) {
        // fastjson's getIntValue gives 0 when the key is missing, so a user object without an id
        // would quietly map to user 0.
        return user.getIntValue("id");
    }

    /** A family the logged-in user created, with the other user in it, known to the app. */
    private FamilyEndpoints.Family myFamily() {
        // The logged-in user is made creator, which decides the creator-only controls later tests
        // expect, such as the remove buttons and the dissolve wording.
        FamilyEndpoints.Family family = App.backend.family.createFamily(id(me), "Home");
        App.backend.family.addMember(family, id(other));
        // refreshFamily answers asynchronously, so waiting for family_info to be stored keeps the
        // next screen from opening before the app knows the family.
        ApiFacade.getProtocolInfo().refreshFamily();
        App.await(() -> ApiRegistry.getNavigator().getStoredValue("family_info", false) != null);
        return family;
    }

    private void typeCode(VerificationCodeView codeView, String code) {
        // Each character goes into the child EditText at the same index, so the view needs at
        // least code.length() children and all must be EditTexts; for "123456", child 0 gets "1"
        // and child 5 gets "6".
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void createFamilyThenEditItAsCreator() {
        ApiFacade.getProtocolInfo().openCreateFamily();
        CreateFamilyActivity create = Screens.follow(CreateFamilyActivity.class);
        // An empty name must only raise a toast, and the null familyOf check confirms that no
        // family was created.
        Screens.click(create.findViewById(R.id.tv_submit));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(App.backend.family.familyOf(id(me)));

        ((EditText) create.findViewById(R.id.et_name)).setText("Home");
        // The same tv_submit view is tapped again, and a second tap within half a second would be
        // ignored, so the test waits that out.
        Screens.pause();
        Screens.click(create.findViewById(R.id.tv_submit));
        // The screen finishing marks that the create request has completed; only then is the
        // backend read.
        App.await(create::isFinishing);
        FamilyEndpoints.Family family = App.backend.family.familyOf(id(me));
        assertEquals("Home", family.name);
        assertEquals(id(me), family.creatorId);

        // reopened, it is the family's info, which its creator may change
        ApiFacade.getProtocolInfo().openCreateFamily();
        CreateFamilyActivity edit = Screens.follow(CreateFamilyActivity.class);
        assertEquals("家庭信息", ((TextView) edit.findViewById(R.id.txt_top_center)).getText().toString());
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("Home", name.getText().toString());
        assertTrue(name.isEnabled());
        name.setText("Our home");
        // No pause is needed here because this tv_submit belongs to the newly opened screen, not
        // to the view tapped before.
        Screens.click(edit.findViewById(R.id.tv_submit));
        App.await(edit::isFinishing);
        // family is the object the backend holds, so the rename shows up on it without a fresh
        // lookup.
        assertEquals("Our home", family.name);
    }

    @Test
    public void memberSeesFamilyInfoReadOnly() {
        // Here the other user creates the family and the logged-in user is only a member, which is
        // what turns the same screen read-only.
        FamilyEndpoints.Family family = App.backend.family.createFamily(id(other), "Theirs");
        App.backend.family.addMember(family, id(me));
        ApiFacade.getProtocolInfo().refreshFamily();
        App.await(() -> ApiRegistry.getNavigator().getStoredValue("family_info", false) != null);

        ApiFacade.getProtocolInfo().openCreateFamily();
        CreateFamilyActivity info = Screens.follow(CreateFamilyActivity.class);
        assertFalse(info.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void joinByCodeAfterConfirmingAndWrongCodeShowsReason() {
        FamilyEndpoints.Family family = App.backend.family.createFamily(id(other), "Theirs");
        ApiFacade.getProtocolInfo().openJoinFamily();
        JoinFamilyActivity join = Screens.follow(JoinFamilyActivity.class);
        VerificationCodeView codeView = join.findViewById(R.id.et_invite_code);

        // The wrong code must differ from the real one: if the real code is "000000" the test
        // types "111111", otherwise it types "000000".
        typeCode(codeView, family.inviteCode.equals("000000") ? "111111" : "000000");
        Screens.click(join.findViewById(R.id.tv_join));
        // The rejection arrives asynchronously, so the test waits for any toast before reading its
        // text.
        App.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请码不存在，请核对后再输入", ShadowToast.getTextOfLatestToast());

        typeCode(codeView, family.inviteCode);
        // tv_join was just tapped, so the pause lets the second tap through.
        Screens.pause();
        Screens.click(join.findViewById(R.id.tv_join));
        App.await(() -> Screens.dialog().isShowing());
        // A correct code only opens a confirm dialog, and membership must stay unchanged until the
        // dialog is confirmed.
        assertFalse(family.members.contains(id(me)));
        Screens.confirm();
        App.await(join::isFinishing);
        assertTrue(family.members.contains(id(me)));
    }

    @Test
    public void withoutAFamilyTheFamilyTabOpensOneJoinScreen() {
        // The logged-in user has no family here, so the family tab has nothing to show.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the family-list request in the backend log and then settling lets the app
        // react to the empty answer before the started screens are read.
        App.await(() -> App.backend.log.stream().anyMatch(line -> line.startsWith("GET /api/families?")));
        App.settle();
        // Screens.started consumes the first started intent, and the peek that follows must find
        // nothing, so exactly one join screen was opened.
        assertEquals(JoinFamilyActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void inviteShowsSpacedCodeAndCopiesIt() {
        FamilyEndpoints.Family family = myFamily();
        ApiFacade.getProtocolInfo().openInviteFamilyMember();
        InviteFamilyMemberActivity invite = Screens.follow(InviteFamilyMemberActivity.class);
        String code = family.inviteCode;
        // split("") yields one string per character, so a code "123456" is expected as "1    2
        // 3    4    5    6", with four spaces between digits.
        assertEquals(String.join("    ", code.split("")),
                ((TextView) invite.findViewById(R.id.tv_family_invite)).getText().toString());

        Screens.click(invite.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the bare code, without the spacing, as the first item of the primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void creatorRemovesMemberAfterConfirmAndInvitesFromList() {
        FamilyEndpoints.Family family = myFamily();
        ApiFacade.getProtocolInfo().openFamilyMember();
        FamilyMemberActivity members = Screens.follow(FamilyMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerview);
        // The list has three rows for two members, and the extra row carries the add button used
        // at the end.
        App.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is the creator's own row, and it shows no remove button.
        assertEquals(View.GONE, Screens.row(list, 0).findViewById(R.id.tv_operation).getVisibility());
        TextView remove = Screens.row(list, 1).findViewById(R.id.tv_operation);
        assertEquals("删除家庭成员", remove.getText().toString());

        Screens.click(remove);
        App.await(() -> Screens.dialog().isShowing());
        // Tapping remove only shows the dialog; the backend still holds the member until the
        // dialog is confirmed.
        assertTrue(family.members.contains(id(other)));
        Screens.confirm();
        // After confirming, the list reloads to two rows: the creator's row and the add row.
        App.await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(family.members.contains(id(other)));

        // With one member left, row 1 is the add row, and its tv_add opens the invite screen.
        Screens.click(Screens.row(list, 1).findViewById(R.id.tv_add));
        Screens.follow(InviteFamilyMemberActivity.class);
    }

    @Test
    public void settingRowsOpenTheirScreensAndEmergencyNeedsVip() {
        myFamily();
        ApiFacade.getProtocolInfo().openSettingFamily();
        SettingFamilyActivity settings = Screens.follow(SettingFamilyActivity.class);
        // Each tap starts one screen and Screens.started consumes that intent, so each assertion
        // sees only what the latest tap opened; the taps hit different views, so no pause is
        // needed between them.
        Screens.click(settings.findViewById(R.id.rl_family_info));
        assertEquals(CreateFamilyActivity.class.getName(), Screens.started().getComponent().getClassName());
        Screens.click(settings.findViewById(R.id.rl_family_manager));
        assertEquals(FamilyMemberActivity.class.getName(), Screens.started().getComponent().getClassName());
        Screens.click(settings.findViewById(R.id.rl_family_invite));
        assertEquals(InviteFamilyMemberActivity.class.getName(), Screens.started().getComponent().getClassName());
        Screens.click(settings.findViewById(R.id.rl_exit_family));
        assertEquals(ExitFamilyActivity.class.getName(), Screens.started().getComponent().getClassName());

        Screens.click(settings.findViewById(R.id.rl_emerge_person));
        // Without VIP, the emergency row starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // VIP is set on the runtime user object, so the same settings screen is tapped again
        // without being reopened.
        BaseRuntimeData.getInstance().getUser().setVip(true);
        // rl_emerge_person was tapped a moment ago, so the pause lets this tap through.
        Screens.pause();
        Screens.click(settings.findViewById(R.id.rl_emerge_person));
        assertEquals(EmergencySettingActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void memberLeavesAfterConfirm() {
        FamilyEndpoints.Family family = App.backend.family.createFamily(id(other), "Theirs");
        App.backend.family.addMember(family, id(me));
        ApiFacade.getProtocolInfo().refreshFamily();
        App.await(() -> ApiRegistry.getNavigator().getStoredValue("family_info", false) != null);

        ApiFacade.getProtocolInfo().openExitFamily();
        ExitFamilyActivity exit = Screens.follow(ExitFamilyActivity.class);
        // For a member, this button carries the leave wording.
        assertEquals("确认退出", ((TextView) exit.findViewById(R.id.tv_exit)).getText().toString());
        Screens.click(exit.findViewById(R.id.tv_exit));
        App.await(() -> Screens.dialog().isShowing());
        assertTrue(family.members.contains(id(me)));
        Screens.confirm();
        App.await(exit::isFinishing);
        assertFalse(family.members.contains(id(me)));
        // Leaving removes only this member; the family record itself stays in the backend.
        assertTrue(App.backend.family.families.containsKey(family.id));
    }

    @Test
    public void creatorDissolvesAfterConfirm() {
        FamilyEndpoints.Family family = myFamily();
        ApiFacade.getProtocolInfo().openExitFamily();
        ExitFamilyActivity exit = Screens.follow(ExitFamilyActivity.class);
        // For the creator, the same button carries the dissolve wording instead.
        assertEquals("确认解散", ((TextView) exit.findViewById(R.id.tv_exit)).getText().toString());
        Screens.click(exit.findViewById(R.id.tv_exit));
        App.await(() -> Screens.dialog().isShowing());
        Screens.confirm();
        App.await(exit::isFinishing);
        // Dissolving deletes the family record, leaves the other member with no family, and clears
        // the app's stored family_info.
        assertFalse(App.backend.family.families.containsKey(family.id));
        assertNull(App.backend.family.familyOf(id(other)));
        assertNull(ApiRegistry.getNavigator().getStoredValue("family_info", false));
    }

    @Test
    public void familyNoticesOpenedByActionUrl() {
        myFamily();
        ApiFacade.getProtocolInfo().openUrl("app://family/notify");
        FamilyNotifyActivity notify = Screens.follow(FamilyNotifyActivity.class);
        RecyclerView list = notify.findViewById(R.id.recyclerview);
        // The single notice comes from myFamily adding the other user, and its text names that
        // user's nickname and the family name.
        App.await(() -> list.getAdapter().getItemCount() == 1);
        String text = ((TextView) Screens.row(list, 0).findViewById(R.id.tv_content)).getText().toString();
        assertEquals("用户0002加入了家庭「Home」", text);
        // Once the notice list has loaded, the logged-in user has no unread family notices left.
        assertEquals(0, App.backend.family.unread(id(me)));
    }
}
