package scanner;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.model.RuntimeData;

import net.galtator.PingOptions;
import net.galtator.PingResult;
import net.galtator.Pinger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.Device;

/**
 * Finds the devices on the Wi-Fi network: pings every host of the subnet given by the address and
 * netmask WifiManager reports (never wider than a /24 around the address; a /24 when the netmask
 * is unknown), several at a time. Both callbacks arrive on the scanner's threads.
 */
public class DeviceScanner {

    public interface ScanCallback {
        void onDeviceFound(Device device);

        void onFinished(ArrayList<Device> devices);
    }

    private static final int THREADS = 32;
    private static final int WIDEST_MASK = 0xffffff00;
    private static DeviceScanner instance;

    private ExecutorService pool;
    private AtomicBoolean cancelled;

    public static synchronized DeviceScanner getInstance() {
        if (instance == null) {
            instance = new DeviceScanner();
        }
        return instance;
    }

    /**
     * Starts a scan; one still running is stopped first and reports nothing more.
     */
    public synchronized void scan(final ScanCallback callback) {
        stop();
        final List<InetAddress> hosts = subnetHosts();
        final ExecutorService scanPool = Executors.newFixedThreadPool(THREADS);
        final AtomicBoolean scanCancelled = new AtomicBoolean(false);
        final AtomicInteger remaining = new AtomicInteger(hosts.size());
        final ArrayList<Device> found = new ArrayList<>();
        final PingOptions options = new PingOptions();
        pool = scanPool;
        cancelled = scanCancelled;

        if (hosts.isEmpty()) {
            scanPool.execute(new Runnable() {
                @Override
                public void run() {
                    finish(scanPool, scanCancelled, found, callback);
                }
            });
            return;
        }
        for (final InetAddress host : hosts) {
            scanPool.execute(new Runnable() {
                @Override
                public void run() {
                    PingResult result = Pinger.pingSafely(host, options);
                    if (scanCancelled.get()) {
                        return;
                    }
                    if (result.reachable) {
                        Device device = new Device(host);
                        device.time = result.timeTaken;
                        device.mac = macOf(device.ip);
                        synchronized (found) {
                            found.add(device);
                        }
                        callback.onDeviceFound(device);
                    }
                    if (remaining.decrementAndGet() == 0) {
                        finish(scanPool, scanCancelled, found, callback);
                    }
                }
            });
        }
    }

    /**
     * Stops the running scan; its callbacks are not called after this.
     */
    public synchronized void stop() {
        if (cancelled != null) {
            cancelled.set(true);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        pool = null;
        cancelled = null;
    }

    private void finish(ExecutorService scanPool, AtomicBoolean scanCancelled, ArrayList<Device> found,
                        ScanCallback callback) {
        scanPool.shutdown();
        synchronized (this) {
            if (pool == scanPool) {
                pool = null;
                cancelled = null;
            }
        }
        if (scanCancelled.get()) {
            return;
        }
        ArrayList<Device> devices;
        synchronized (found) {
            devices = new ArrayList<>(found);
        }
        callback.onFinished(devices);
    }

    /**
     * The hosts of the Wi-Fi subnet in address order, without the network and broadcast
     * addresses when the subnet has more than two; empty without a Wi-Fi address.
     */
    private List<InetAddress> subnetHosts() {
        List<InetAddress> hosts = new ArrayList<>();
        Context context = RuntimeData.getInstance().getContext();
        WifiManager wifiManager = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return hosts;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // WifiManager gives addresses with the first byte lowest.
        int ip = info == null ? 0 : Integer.reverseBytes(info.getIpAddress());
        int mask = dhcp == null || dhcp.netmask == 0 ? WIDEST_MASK : Integer.reverseBytes(dhcp.netmask);
        if (ip == 0) {
            return hosts;
        }
        mask |= WIDEST_MASK;
        long network = (ip & mask) & 0xffffffffL;
        long broadcast = (ip | ~mask) & 0xffffffffL;
        long first = network;
        long last = broadcast;
        if (broadcast - network > 1) {
            first++;
            last--;
        }
        for (long address = first; address <= last; address++) {
            try {
                hosts.add(InetAddress.getByAddress(new byte[]{(byte) (address >> 24), (byte) (address >> 16),
                        (byte) (address >> 8), (byte) address}));
            } catch (UnknownHostException ignored) {
                // Four bytes are always a valid address.
            }
        }
        return hosts;
    }

    /**
     * The hardware address the system's ARP table holds for ip, or null when it holds none or
     * can't be read.
     */
    private static String macOf(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && parts[0].equals(ip) && !parts[3].equals("00:00:00:00:00:00")) {
                    return parts[3];
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
