/*
 * Ping settings: timeout in milliseconds, default 1000, and packet size, default 128.
 */
package net.galtator;

public class PingOptions {

    public int timeout = 1000;
    public int packetSize = 128;

    public PingOptions() {
    }

    public int getPacketSize() {
        return packetSize;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Values below 1000 are raised to 1000
     */
    public void setTimeout(int timeout) {
        // For example, setTimeout(500) stores 1000 and setTimeout(2500) stores 2500.
        this.timeout = Math.max(timeout, 1000);
    }
}
