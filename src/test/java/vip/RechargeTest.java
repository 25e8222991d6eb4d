/*
 * Robolectric tests of buying VIP through the recharge dialog opened from the Mine tab, with the
 * in-memory backend as server. openFromMenu brings the dialog up and lays it out so its product
 * and channel lists have rows, and ordered() reads the backend's request log to tell whether an
 * order was created. The first test covers the agreement check and an Alipay payment that ends
 * cancelled; the second covers WeChat without its app and a failed WeChat payment.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import mine.MineFragment;
import test.support.App;
import wxpay.WeixinPayHelper;

/** Buying VIP from the recharge dialog. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private Backend backend;
    private JSONObject me;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        me = App.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /** The Mine tab's VIP menu entry opens the dialog. */
    private Dialog openFromMenu() {
        // Normal mode (false), so the Mine tab carries the VIP menu entry.
        activity = Screens.main(false);
        Screens.tab(activity, "我的");
        // The menu rows come from /api/menus, so this waits until the backend has logged that
        // request, then settles so the rows are bound before the search by text.
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/menus")));
        App.settle();
        View mine = Screens.fragment(activity, MineFragment.class);
        Screens.click(Screens.withText(mine, "会员中心"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lays the dialog out 1080 px wide so its RecyclerViews create their rows for Screens.rows
        // and getChildAt.
        Screens.layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /**
     * True once any create-payment request reached the backend, whatever its outcome.
     */
    private boolean ordered() {
        return backend.log.stream().anyMatch(l -> l.contains("/api/payments/create"));
    }

    @Test
    public void aPurchaseNeedsTheAgreementAndEndsCancelledAndUnpaid() {
        Dialog dialog = openFromMenu();
        assertEquals(Arrays.asList("1个月", "3个月", "12个月"), Screens.rows(dialog.findViewById(R.id.rv_money), R.id.tv_name));
        RecyclerView channels = dialog.findViewById(R.id.rv_payment_channel);
        assertEquals(Arrays.asList("微信支付", "支付宝支付"), Screens.rows(channels, R.id.tv_type));

        // without the agreement no order is made
        dialog.findViewById(R.id.iv_agree).performClick();
        // The first iv_agree tap above unticks the agreement, which is ticked when the dialog
        // opens; row 1 is the Alipay channel.
        Screens.click(channels.getChildAt(1));
        App.settle();
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertFalse(ordered());

        // with it, picking Alipay orders the selected product; the payment is cancelled
        dialog.findViewById(R.id.iv_agree).performClick();
        // Waits past the app's 500 ms double-click guard so the purchase tap is not dropped.
        Screens.pause();
        Screens.click(dialog.findViewById(R.id.tv_purchase));
        // The cancel toast reuses the wxpay_cancel text even for Alipay; its appearance marks the
        // end of the payment flow.
        App.await(() -> activity.getString(R.string.wxpay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = backend.vip.orders.get(0);
        // No product row was tapped, so vip_quarter is the dialog's preselected product.
        assertEquals("vip_quarter", order.getString("product_id"));
        assertEquals("alipay", order.getString("payment_channel_id"));
        assertEquals("unpaid", order.getString("status"));
        assertTrue(dialog.isShowing());
        // An unpaid order leaves the backend user record without VIP.
        assertFalse(backend.vip.isVip(backend.users.get(me.getInteger("id"))));
    }

    /** WeChat is the channel picked first: without the WeChat app no order is made; a failed payment is not shown as paid. */
    @Test
    public void weChatNeedsItsAppAndAFailedPaymentIsNotPaid() {
        Dialog dialog = openFromMenu();
        // No channel was tapped, so the purchase uses WeChat; the test has no WeChat app, so only
        // a toast follows and no order is created.
        Screens.click(dialog.findViewById(R.id.tv_purchase));
        App.settle();
        assertEquals(activity.getString(R.string.phone_isweixinavilible), ShadowToast.getTextOfLatestToast());
        assertFalse(ordered());

        // Drives the pay helper's failure callback directly, without any order.
        WeixinPayHelper.getInstance().fail();
        App.settle();
        assertEquals(activity.getString(R.string.wxpay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
