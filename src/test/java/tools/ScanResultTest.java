/*
 * Tests the scan-result screen by handing it a two-device list through the protocol facade and
 * reading its views. It checks the total, the label and colour that mark the current device apart
 * from suspicious ones, and the IP prefix on each row. It also checks that nothing is left stored
 * under the devices key afterwards.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.model.protocol.bean.DeviceInfo;
import com.bravatro.assemble.activityb.ScanResultActivity;
import com.module.scan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.api.ApiFacade;
import test.support.App;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        App.start();
        App.login("13800000012");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    /**
     * current selects the 当前设备 (current device) label in white, and false gives 可疑设备 (suspicious
     * device) in red.
     */
    private static DeviceInfo device(String hostname, String ip, boolean current) {
        DeviceInfo info = new DeviceInfo();
        info.setHostname(hostname);
        info.setIp(ip);
        info.setCurrent(current);
        return info;
    }

    @Test
    public void listsCurrentAndSuspiciousDevicesWithTheCount() {
        // The facade starts the activity, and the test picks up the started intent and builds the
        // screen from it so the screen sees the list.
        ApiFacade.getProtocolInfo().openScanResult(Arrays.asList(
                device("phone", "192.168.1.5", true), device("cam", "192.168.1.9", false)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        View screen = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get()
                .findViewById(com.bravatro.assemble.R.id.widget);

        assertEquals("共检测出2台设备", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Laid out by hand so both rows exist as children; a height of 1920 pixels holds both.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_type);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_type);
        assertEquals("phone(当前设备)", first.getText().toString());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertEquals("cam(可疑设备)", second.getText().toString());
        assertEquals(Color.RED, second.getCurrentTextColor());
        assertEquals("IP：192.168.1.9", ((TextView) list.getChildAt(1).findViewById(R.id.tv_ip)).getText().toString());
        // The screen takes the list out of the store.
        assertNull(ApiFacade.getNavigator().getStoredValue("devices", false));
    }
}
