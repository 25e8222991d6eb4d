/*
 * Opens AuthSystemNoticeActivity through the protocol router with the Ui helper, and checks its
 * list against notices the backend chat endpoints hold for the logged-in user. One test covers
 * loading, the VIP tip shown to a non-VIP user and pull-to-refresh. It then checks that tapping a
 * notice opens its link in a web dialog and marks it read, both on the backend and in the row. The
 * other test checks that a notice produced by adding a family member opens FamilyNotifyActivity
 * when tapped.
 */
package messages;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activitya.AuthSystemNoticeActivity;
import com.bravatro.assemble.activitya.FamilyNotifyActivity;
import com.dordabex.auth.systemnotice.AuthSystemNoticeWidget;
import com.module.auth.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFacade;
import app.dialog.WebViewDialog;
import backend.FamilyEndpoints;
import test.support.App;

/**
 * The system notices of the family ("auth") mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSystemNoticeTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void noticesListRefreshAndReportRead() {
        JSONObject me = App.login("13800000021");
        int myId = me.getInteger("id");
        // The returned notice is kept so its read flag can be watched after the tap.
        JSONObject first = App.backend.chat.notice(myId, "Welcome", "Read the guide", App.backend.url() + "/guide");
        AuthSystemNoticeActivity activity = Ui.open(AuthSystemNoticeActivity.class,
                () -> ApiFacade.getProtocolInfo().openAuthSystemNotice());
        AuthSystemNoticeWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        App.await(() -> widget.adapter.getItemCount() == 1);
        // not a VIP: the open-VIP tip shows
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tv_open_vip_tip).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tv_open_vip).getVisibility());

        // This notice is added after the list has loaded, so only the pull-down refresh can bring
        // it in.
        App.backend.chat.notice(myId, "Update", "A new version", "");
        Ui.pullDown(widget.refreshLayout);
        App.await(() -> widget.adapter.getItemCount() == 2);
        // Settling after the count reaches two lets the next assertion show that no later reload
        // changes it.
        App.settle();
        assertEquals(2, widget.adapter.getItemCount());

        // the older notice is second; a tap opens its link and reports it read
        widget.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        App.await(() -> activity.getSupportFragmentManager().findFragmentByTag("web") instanceof WebViewDialog);
        // Polls the backend's copy of the first notice, whose read flag changes once the client
        // reports it read.
        App.await(() -> first.getBooleanValue("read"));
        App.await(() -> widget.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_unread).getVisibility() == View.GONE);
    }

    /** A family change comes as a system notice whose tap opens the family notices. */
    @Test
    public void familyChangeNoticeOpensTheFamilyNotices() {
        JSONObject me = App.login("13800000021");
        FamilyEndpoints.Family family = App.backend.family.createFamily(me.getInteger("id"), "Home");
        // Adding a second user to the family produces the single notice that the list waits for
        // below.
        App.backend.family.addMember(family, App.backend.createUser("13800000022").getInteger("id"));
        AuthSystemNoticeActivity activity = Ui.open(AuthSystemNoticeActivity.class,
                () -> ApiFacade.getProtocolInfo().openAuthSystemNotice());
        AuthSystemNoticeWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        App.await(() -> widget.adapter.getItemCount() == 1);
        // The tap on the only notice must open FamilyNotifyActivity.
        Ui.open(FamilyNotifyActivity.class,
                () -> widget.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick());
    }
}
