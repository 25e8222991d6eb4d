/*
 * Robolectric tests checking that the VIP page and the agreements open in the app's web dialog,
 * and that the dialog loads the backend's pages. shownPage finds the dialog by its "web" tag and
 * checks that the last URL it loaded starts with the expected backend path. It then closes the
 * dialog and fetches the same URL with OkHttp, returning the page body for assertions on the
 * server text; VipGateTest reuses it.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.MainActivity;
import com.module.person.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.WebViewDialog;
import backend.Backend;
import mine.MineFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import test.support.App;

/** The VIP page and the agreements open over the screen with the server's page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Backend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        App.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /** The page the web dialog over the screen loaded: its address and what the server shows there. */
    static String shownPage(androidx.fragment.app.FragmentActivity activity, String path) throws Exception {
        App.settle();
        WebViewDialog dialog = (WebViewDialog) activity.getSupportFragmentManager().findFragmentByTag("web");
        assertTrue(dialog.getDialog().isShowing());
        String url = shadowOf(dialog.webView).getLastLoadedUrl();
        // The URL is the assert message, so a wrong page shows its address in the failure.
        assertTrue(url, url.startsWith(App.backend.url() + path));
        dialog.dismiss();
        App.settle();
        // Robolectric's WebView renders nothing, so the body is fetched again over HTTP to check
        // what the page says.
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return page.body().string();
        }
    }

    /** The main screen's Mine tab once its menus have loaded. */
    private View openMine() {
        activity = Screens.main(false);
        Screens.tab(activity, "我的");
        App.await(() -> backend.log.stream().anyMatch(l -> l.contains("/api/menus")));
        App.settle();
        return Screens.fragment(activity, MineFragment.class);
    }

    @Test
    public void vipAndAgreementPagesShowTheServersPages() throws Exception {
        View mine = openMine();
        View menus = mine.findViewById(R.id.rv_menus);

        Screens.click(mine.findViewById(R.id.tv_open_vip));
        String vip = shownPage(activity, "/m/products/vip");
        assertTrue(vip.contains("<title>会员中心</title>") && vip.contains("您还不是会员"));

        Screens.click(Screens.withText(menus, "用户协议"));
        assertTrue(shownPage(activity, "/m/agreements/user").contains("<title>用户协议</title>"));
        // Both agreement rows pass through the app's click guard; without the pause the privacy
        // tap could be dropped within 500 ms.
        Screens.pause();
        Screens.click(Screens.withText(menus, "隐私政策"));
        assertTrue(shownPage(activity, "/m/agreements/privacy").contains("<title>隐私政策</title>"));
    }

    @Test
    public void anOrdinaryLinkOnThePageOpensInTheSameDialog() {
        Screens.click(openMine().findViewById(R.id.tv_open_vip));
        App.settle();
        WebViewDialog dialog = (WebViewDialog) activity.getSupportFragmentManager().findFragmentByTag("web");
        String link = App.backend.url() + "/m/agreements/user";
        // false means the WebView loads the link itself rather than handing it to another screen,
        // so the dialog must still be showing afterwards.
        assertFalse(shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, link));
        App.settle();
        assertTrue(dialog.getDialog().isShowing());
    }
}
