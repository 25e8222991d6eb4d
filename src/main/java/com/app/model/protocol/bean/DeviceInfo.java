/*
 * Describes one network device by hostname, ip and mac strings, plus a float time and a current
 * flag; all are plain fields with no parsing or checks.
 */
package com.app.model.protocol.bean;

/**
 * A device found on the local network; current marks this phone.
 */
public class DeviceInfo {
    private String hostname;
    private String ip;
    private String mac;
    /**
     * A float that is 0 when unset; this class does not give its unit.
     */
    private float time;
    /**
     * Defaults to false, so only a setCurrent(true) call marks a device as this phone.
     */
    private boolean current;

    public String getHostname() {
        return hostname;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public float getTime() {
        return time;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
