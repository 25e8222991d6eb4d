/*
 * Scans the local WiFi network for devices and shows a live count while an SVGA animation plays.
 * On creation it shows the WiFi name and IPv4 address and starts a scan right away. startScan
 * needs WiFi and no scan already running. DeviceScanner callbacks update the count through view
 * posts and, when the scan finishes, build a DeviceInfo list with this phone's own IP first.
 * tv_look opens that list, and onDestroy nulls the animation view so that late callbacks skip UI
 * work.
 */
package com.module.scan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.device.Device;
import scan.CameraScanView;
import app.presenter.DelegatingPresenter;
import app.presenter2.BasePresenter;
import scanner.DeviceScanner;

import listener.ClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.DeviceInfo;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.Util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CameraScanWidget extends BaseWidget implements CameraScanView {

    /**
     * This counts onDeviceFound calls in the current scan. It drives the on-screen count and
     * decides whether tv_look is shown.
     */
    private int foundCount = 0;
    private TextView countText;
    private SVGAImageView scanAnimView;
    private AnsenTextView scanButton;
    private DelegatingPresenter presenter;
    /**
     * These DeviceInfo entries from the finished scan are handed to the result screen.
     */
    private List<DeviceInfo> devices;
    /**
     * This is true from startScan until the finish runnable runs, and blocks overlapping scans.
     */
    private boolean scanning = false;
    /**
     * This is filled lazily the first time a finished scan returns any device, and then reused.
     */
    private String localIp;
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_scan) {
                startScan();
            } else if (v.getId() == R.id.tv_look) {
                // The result screen opens only when the finished scan produced at least one entry.
                if (devices.size() > 0) {
                    presenter.getRouter().openScanResult(devices);
                }
            }
        }
    };

    public CameraScanWidget(Context context) {
        super(context);
    }

    public CameraScanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraScanWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_scan, clickListener);
        setViewOnClick(R.id.tv_look, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DelegatingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_camera_scan);
        scanAnimView = findViewById(R.id.svga_scan);
        scanButton = findViewById(R.id.tv_scan);
        countText = findViewById(R.id.tv_count);
        // The list must exist before startScan runs, because startScan clears it.
        devices = new ArrayList<>();
        refreshNetworkInfo();
        startScan();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    /**
     * 刷新IP、WIFI状态
     */
    private void refreshNetworkInfo() {
        // Without WiFi, the scan button is deselected and shows a connect prompt, and the name and
        // IP labels show "none" values.
        if (!Util.isWIFIConnected(getContext())) {
            scanButton.setSelected(false);
            scanButton.setText("请连接WiFi后进行扫描");
            setText(R.id.tv_wifi_name, "未连接WIFI");
            setText(R.id.tv_ip, "IP地址：无");
        } else {
            scanButton.setSelected(true);
            WifiInfo wifiInfo = getWifiInfo();
            if (wifiInfo == null) {
                setText(R.id.tv_wifi_name, "未知WIFI");
            } else {
                // The SSID can come wrapped in double quotes, and these are stripped. For example,
                // "\"HomeNet\"" is shown as HomeNet.
                setText(R.id.tv_wifi_name, "当前连接WIFI：" + wifiInfo.getSSID().replace("\"", ""));
            }
            String ip = getIpAddress();
            if (!TextUtils.isEmpty(ip)) {
                setText(R.id.tv_ip, "IP地址：" + ip);
            } else {
                setText(R.id.tv_ip, "IP地址：无");
            }
        }
    }

    public void startScan() {
        if (!Util.isWIFIConnected(getContext())) {
            showToast("请先连接WIFI");
            return;
        }
        // The WiFi check runs first, so a tap without WiFi shows a toast even while a scan is
        // running.
        if (scanning) {
            return;
        }
        scanning = true;
        foundCount = 0;
        devices.clear();
        scanButton.setText("搜索中");
        setVisibility(R.id.tv_look, View.GONE);
        // Html.fromHtml renders the count in red inside the sentence. It starts at 0 for each new
        // scan.
        countText.setText(Html.fromHtml("搜索到<font color = '#ff0000'>" + foundCount + "</font>台无线设备"));
        scanAnimView.setVideoSource("camera_scan.svga");
        DeviceScanner.getInstance().scan(new DeviceScanner.ScanCallback() {
            @Override
            public void onDeviceFound(Device device) {
                // The count is updated in the callback, and post() runs the label update on the
                // view's thread. The null check skips the update once onDestroy has cleared
                // scanAnimView.
                foundCount++;
                if (scanAnimView != null) {
                    scanAnimView.post(new Runnable() {
                        @Override
                        public void run() {
                            MLog.i("onDeviceFound", "device:" + device.toString());
                            countText.setText(Html.fromHtml("搜索到<font color = '#ff0000'>" + foundCount + "</font>台无线设备"));
                        }
                    });
                }
            }

            @Override
            public void onFinished(ArrayList<Device> devices) {
                for (int i = 0; i < devices.size(); i++) {
                    // The local IP is looked up at most once, and only when the scan returned at
                    // least one device.
                    if (TextUtils.isEmpty(localIp)) {
                        // 当前IP地址
                        localIp = getIpAddress();
                    }
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setHostname(devices.get(i).hostname);
                    deviceInfo.setIp(devices.get(i).ip);
                    deviceInfo.setTime(devices.get(i).time);
                    deviceInfo.setMac(devices.get(i).mac);
                    // The entry whose IP matches this phone is flagged as current and moved to the
                    // front, while the others keep scan order. For example, a scan of .5, .10
                    // (local), .20 gives .10, .5, .20.
                    if (TextUtils.equals(devices.get(i).ip, localIp)) {
                        deviceInfo.setCurrent(true);
                        CameraScanWidget.this.devices.add(0, deviceInfo);
                    } else {
                        deviceInfo.setCurrent(false);
                        CameraScanWidget.this.devices.add(deviceInfo);
                    }
                }
                MLog.i("onFinished", "发现设备数:" + devices.size());
                if (scanAnimView != null) {
                    scanAnimView.post(new Runnable() {
                        @Override
                        public void run() {
                            scanButton.setText("重新搜索");
                            // scanning is reset inside the posted runnable, so a new scan can
                            // start only after the UI has switched to the re-search state.
                            scanning = false;
                            // Visibility depends on foundCount, which counts onDeviceFound calls,
                            // not on the size of the final list.
                            if (foundCount > 0) {
                                setVisibility(R.id.tv_look, View.VISIBLE);
                            }
                            if (scanAnimView != null) {
                                scanAnimView.stopAnimation(); // 停止扫描动画
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 获取设备的WiFi信息
     *
     * @return 设备的WiFi信息
     */
    public WifiInfo getWifiInfo() {
        // The WiFi service is fetched from the application context.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiManager wifi = (WifiManager) wifiManager;
        return wifi.getConnectionInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is released and the field set to null, which the scan callbacks check
        // before any UI work. The shared scanner is then stopped.
        scanAnimView.release();
        scanAnimView = null;
        DeviceScanner.getInstance().stop();
    }


    /**
     * IPv4地址
     */
    public String getIpAddress() {
        try {
            // This returns the first non-loopback IPv4 address, in whatever order the interfaces
            // and their addresses are listed. It returns "" if there is no such address or a
            // SocketException occurs, and callers treat the empty string as no IP.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface intf;

            while (networkInterfaces.hasMoreElements()) {
                intf = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
                InetAddress inetAddress;
                while (inetAddresses.hasMoreElements()) {
                    inetAddress = inetAddresses.nextElement();
                    if (inetAddress instanceof Inet4Address && inetAddress.isLoopbackAddress() == false) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

}
