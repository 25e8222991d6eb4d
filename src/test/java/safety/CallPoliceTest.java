/*
 * Drives the emergency contact screen against the test backend: setUp makes the followed-users
 * lookup return one friend, open starts the screen and waits for the follows request, and the
 * helpers pick an add option, type a number into the input dialog and read a row's phone. Checks
 * compare rows with the backend's stored contacts, toasts and dialogs.
 */
package safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.CallPoliceActivity;
import com.module.callpolice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.api.ApiFacade;
import app.dialog.MessageDialog;
import backend.Backend;
import test.support.App;

/** The call-police contacts and "send now". */
@RunWith(RobolectricTestRunner.class)
public class CallPoliceTest {
    private Backend backend;
    private JSONObject me;
    private JSONObject friend;
    private CallPoliceActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
        friend = backend.createUser("13900000009");
        // The lookup answers the one friend whoever asks, so the people dialog can find that
        // friend by nickname.
        backend.safety.followedUsers = user -> Collections.singletonList(friend);
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    private void open() {
        ApiFacade.getProtocolInfo().openCallPolice();
        activity = Ui.started(CallPoliceActivity.class);
        list = activity.findViewById(R.id.recyclerview);
        // The list is read only after the backend has logged the follows request and pending work
        // has run.
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/follows")));
        App.settle();
    }

    private List<JSONObject> stored() {
        return backend.safety.policeContacts.get(me.getInteger("id"));
    }

    /**
     * Presses add, clicks the option with the given text, and returns the newest dialog, the one
     * that option opened.
     */
    private Dialog addOption(String option) {
        activity.findViewById(R.id.tv_add).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        Ui.click(Ui.withText(options.getWindow().getDecorView(), option));
        return ShadowDialog.getLatestDialog();
    }

    private void enterPhone(Dialog input, String phone) {
        ((EditText) input.findViewById(com.app.base.R.id.et_content)).setText(phone);
        input.findViewById(com.app.base.R.id.tv_confirm).performClick();
    }

    private String phoneOfRow(int row) {
        // Rows are read by child index after a layout pass, so a row is the n-th child, not an
        // adapter position.
        Ui.layout(list);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_phone)).getText().toString();
    }

    @Test
    public void contactsAreAddedDeletedAndAlerted() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        Dialog people = addOption("从关心的人选择");
        Ui.click(Ui.withText(people.getWindow().getDecorView(), friend.getString("nickname")));
        App.await(() -> stored().size() == 1);
        App.settle();
        assertEquals(friend.getString("mobile"), phoneOfRow(0));

        Ui.pause();
        // A seven-digit number is refused with the 11-digit toast; the 11-digit number after it
        // becomes the second row.
        enterPhone(addOption("输入手机号"), "1380000");
        App.await(() -> "请输入11位的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        Ui.pause();
        enterPhone(addOption("输入手机号"), "13700000007");
        App.await(() -> stored().size() == 2);
        App.settle();
        assertEquals("13700000007", phoneOfRow(1));

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> stored().size() == 1);
        App.settle();
        Ui.layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("13700000007", phoneOfRow(0));

        activity.findViewById(R.id.tv_send_now).performClick();
        // The toast counts the one remaining contact; the alert has type police and that contact's
        // mobile.
        App.await(() -> "已向1位紧急联系人发送报警".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject alert = backend.safety.alerts.get(0);
        assertEquals("police", alert.getString("type"));
        assertEquals("13700000007", alert.getJSONArray("mobiles").getString(0));
    }

    /** A contact the server refuses to delete stays on the list. */
    @Test
    public void aRefusedDeleteKeepsTheRow() {
        JSONObject contact = new JSONObject();
        contact.put("id", "77");
        contact.put("mobile", "13700000007");
        // The seeded list is a mutable ArrayList because stored().clear() empties it later; a
        // singletonList would throw UnsupportedOperationException there.
        backend.safety.policeContacts.put(me.getInteger("id"), new java.util.ArrayList<>(Collections.singletonList(contact)));
        open();
        assertEquals("13700000007", phoneOfRow(0));
        // Clearing the backend's list after loading leaves the row on screen while the server no
        // longer has it, so the delete is refused.
        stored().clear();

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        App.await(() -> "紧急联系人不存在".equals(ShadowToast.getTextOfLatestToast()));
        App.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    /** A contact already on the list is refused (410) with a message the user must close. */
    @Test
    public void aContactAddedTwiceIsRefusedInADialog() {
        open();
        enterPhone(addOption("输入手机号"), "13700000007");
        App.await(() -> stored().size() == 1);
        Ui.pause();
        enterPhone(addOption("输入手机号"), "13700000007");
        // The second add of the same number ends in a showing MessageDialog, and the backend still
        // holds one contact.
        App.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_content))
                .getText().toString().contains("该紧急联系人已添加"));
        assertEquals(1, stored().size());
    }
}
