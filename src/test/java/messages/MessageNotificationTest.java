/*
 * Drives the message notification screen against the test backend: setUp logs in a user, each test
 * seeds the backend and opens the screen through the router, then reads the three tab fragments in
 * widget.fragments (requests at 0, notices at 1, coupons at 2). Backend work runs asynchronously,
 * so checks that depend on it first wait with App.await.
 */
package messages;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activityb.MessageNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiFacade;
import app.dialog.WebViewDialog;
import coupon.CouponFragment;
import test.support.App;

/**
 * The three tabs of the message notifications, answering friend requests, opening a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {
    /**
     * The logged-in user's record from App.login; its id is the receiver of each seeded request,
     * notice and coupon.
     */
    private JSONObject me;
    private MessageNotificationActivity activity;

    @Before
    public void setUp() throws Exception {
        App.start();
        me = App.login("13800000011");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers may
     * only ask for rows already on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void open() {
        activity = Ui.open(MessageNotificationActivity.class, () -> ApiFacade.getProtocolInfo().openMessageNotification());
    }

    @Test
    public void tabsLoadAndRequestsAreAnswered() {
        int myId = me.getInteger("id");
        JSONObject ann = App.backend.createUser("13800000012");
        JSONObject bob = App.backend.createUser("13800000013");
        App.backend.chat.friendRequest(ann, me);
        App.backend.chat.friendRequest(bob, me);
        JSONObject notice = App.backend.chat.notice(myId, "Welcome", "Read the guide", App.backend.url() + "/guide");
        // The expiry is in epoch seconds: current milliseconds divided by 1000, plus 86400, which
        // puts it one day ahead.
        App.backend.chat.addCoupon(myId, "VIP coupon", "A month of VIP", "25", System.currentTimeMillis() / 1000 + 86400, "");
        open();
        // Two different ChatFragment classes back the first two tabs, so both are written with
        // their full package names.
        app.message.ChatFragment requests = (app.message.ChatFragment) activity.widget.fragments[0];
        app.message2.ChatFragment notices = (app.message2.ChatFragment) activity.widget.fragments[1];
        CouponFragment coupons = (CouponFragment) activity.widget.fragments[2];
        // Waits for all three first pages (two requests, one notice, one coupon) before the badges
        // are read as 2 and 1.
        App.await(() -> requests.adapter.getItemCount() == 2 && notices.adapter.getItemCount() == 1
                && coupons.adapter.getItemCount() == 1);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_unread_normal)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_unread_coupon)).getText().toString());

        // the newest request (Bob's) comes first; agreeing asks for confirmation
        row(requests.recyclerView, 0).findViewById(R.id.tv_agree).performClick();
        // Agreeing opens a confirmation, taken as the latest dialog shown, and its confirm button
        // is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        App.await(() -> App.backend.chat.agreed.size() == 1);
        // Each agreed entry is an array whose first element is the requester's id; Bob's id proves
        // the top row was the newer request.
        assertEquals(bob.getIntValue("id"), App.backend.chat.agreed.get(0)[0]);
        App.await(() -> "已同意".equals(text(row(requests.recyclerView, 0), R.id.tv_status)));
        // Answering one request lowers the request badge from 2 to 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_unread_normal)).getText().toString());

        // Row 1 is Ann's older request; refusing is pressed with no confirmation step and is
        // recorded in refused.
        row(requests.recyclerView, 1).findViewById(R.id.tv_refuse).performClick();
        App.await(() -> App.backend.chat.refused.size() == 1);
        assertEquals(ann.getIntValue("id"), App.backend.chat.refused.get(0)[0]);
        App.await(() -> "已拒绝".equals(text(row(requests.recyclerView, 1), R.id.tv_status)));

        // a notice opens its link and is reported read; showing the page first reloads its expired rows
        Object shownBefore = notices.presenter.response;
        activity.widget.viewPager.setCurrentItem(1);
        App.await(() -> notices.presenter.response != shownBefore);
        // The click must open a WebViewDialog tagged web, mark the backend's notice read and hide
        // the row's unread dot; each is waited for separately.
        row(notices.recyclerView, 0).performClick();
        App.await(() -> activity.getSupportFragmentManager().findFragmentByTag("web") instanceof WebViewDialog);
        App.await(() -> notice.getBooleanValue("read"));
        App.await(() -> row(notices.recyclerView, 0).findViewById(R.id.iv_unread).getVisibility() == View.GONE);

        assertEquals("VIP coupon", text(row(coupons.recyclerView, 0), R.id.tv_title));
    }

    @Test
    public void couponsLoadPageByPage() {
        int myId = me.getInteger("id");
        long validUntil = System.currentTimeMillis() / 1000 + 86400;
        // Coupon 1 to Coupon 25 are seeded; the first page holds 20 and one pull-up loads the
        // other 5.
        for (int i = 1; i <= 25; i++) {
            App.backend.chat.addCoupon(myId, "Coupon " + i, "", String.valueOf(i), validUntil, "");
        }
        open();
        CouponFragment coupons = (CouponFragment) activity.widget.fragments[2];
        App.await(() -> coupons.adapter.getItemCount() == 20);
        Object shownBefore = coupons.presenter.response;
        activity.widget.viewPager.setCurrentItem(2);
        App.await(() -> coupons.presenter.response != shownBefore);
        // Scrolling to row 19 and settling puts the list at its end, where the pull-up acts.
        coupons.recyclerView.scrollToPosition(19);
        App.settle();
        Ui.pullUp(coupons.refreshLayout);
        App.await(() -> coupons.adapter.getItemCount() == 25);
        // Index 24 holding Coupon 1 shows the list runs newest first: Coupon 25 at 0 down to
        // Coupon 1 last.
        assertEquals("Coupon 1", coupons.presenter.getCoupon(24).getTitle());
    }
}
