/*
 * Holds one network host's IP text, resolved host name, MAC string and float time, and renders all
 * four as one Device{...} line.
 */
package app.device;

import java.net.InetAddress;

public class Device {
    public String ip;
    public String hostname;
    public String mac;
    public float time = 0;

    /**
     * getCanonicalHostName may do a reverse DNS lookup and block; mac stays null until assigned.
     */
    public Device(InetAddress address) {
        this.ip = address.getHostAddress();
        this.hostname = address.getCanonicalHostName();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Device{");

        sb.append("ip='").append(ip).append('\'');

        sb.append(", ");
        sb.append("hostname='").append(hostname).append('\'');

        sb.append(", ");
        sb.append("mac='").append(mac).append('\'');

        sb.append(", ");
        sb.append("time=").append(this.time);

        sb.append('}');
        return sb.toString();
    }

}
