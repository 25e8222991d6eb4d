/*
 * Drives the camera-scan screen under Robolectric, opening it each time through the protocol
 * facade, checking which activity intent was started and then building that activity from the
 * intent to read its text views. One test fakes a connected Wi-Fi network with shadow
 * connectivity, Wi-Fi and DHCP state. It waits for the asynchronous scan to finish and follows the
 * results link, which leaves the found devices in the navigator store. The other tests cover a
 * screen that finds no Wi-Fi and a logged-out user who is kept out. Every test is bracketed by
 * App.start and App.stop, so no state carries over.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.model.protocol.bean.DeviceInfo;
import com.bravatro.assemble.activitya.CameraScanActivity;
import com.bravatro.assemble.activityb.ScanResultActivity;
import com.module.scan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

import app.api.ApiFacade;
import test.support.App;

/**
 * The Wi-Fi address is 127.0.0.1 with a netmask of 255.255.255.255, so the scan pings 127.0.0.1
 * alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * Goes in the way the app does and asserts that the started intent targets CameraScanActivity
     * before building from that same intent, so any extras it carries reach the activity. setup()
     * runs the activity through create, start and resume before the views are read.
     */
    private CameraScanActivity open() {
        ApiFacade.getProtocolInfo().openCameraScan();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraScanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CameraScanActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such child.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scansTheWifiSubnetAndOffersTheResults() throws Exception {
        App.login("13800000012");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network so the screen takes its Wi-Fi path instead of
        // the prompt checked in the no-Wi-Fi test.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, as Android reports it, and the expected label
        // shows HomeNet without them, so the screen must strip the quotes.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // getIpAddress returns the address packed into an int, so the DHCP record reuses it
        // instead of converting the bytes again.
        dhcp.ipAddress = info.getIpAddress();
        dhcp.netmask = 0xffffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);

        View screen = open().findViewById(com.bravatro.assemble.R.id.widget);
        assertEquals("当前连接WIFI：HomeNet", text(screen, R.id.tv_wifi_name));
        assertTrue(text(screen, R.id.tv_ip).startsWith("IP地址："));

        // The scan finishes asynchronously, and the button label turning to 重新搜索 ("search again")
        // marks the end, so the count is only asserted after it.
        App.await(() -> text(screen, R.id.tv_scan).equals("重新搜索"));
        assertEquals("搜索到1台无线设备", text(screen, R.id.tv_count));
        View look = screen.findViewById(R.id.tv_look);
        assertEquals(View.VISIBLE, look.getVisibility());

        // The device list is read back before any result screen is built, while it is still in the
        // store; ScanResultTest shows it is gone once that screen has read it.
        look.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        List<DeviceInfo> devices = ApiFacade.getNavigator().getStoredValue("devices", false);
        assertEquals(1, devices.size());
        assertEquals("127.0.0.1", devices.get(0).getIp());
    }

    @Test
    public void withoutWifiAsksForWifiAndDoesNotScan() {
        App.login("13800000012");

        // No Wi-Fi state is set, so the screen shows its prompt on the scan button, toasts, leaves
        // the button unselected and the count empty.
        View screen = open().findViewById(com.bravatro.assemble.R.id.widget);

        assertEquals("请连接WiFi后进行扫描", text(screen, R.id.tv_scan));
        assertEquals("未连接WIFI", text(screen, R.id.tv_wifi_name));
        assertEquals("请先连接WIFI", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_scan).isSelected());
        assertEquals("", text(screen, R.id.tv_count));
    }

    @Test
    public void loggedOutUserIsNotLetIn() {
        ApiFacade.getProtocolInfo().openCameraScan();

        // Without a login the facade may start nothing or a different screen, and both outcomes
        // pass as long as the started screen is not the scan screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !CameraScanActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
