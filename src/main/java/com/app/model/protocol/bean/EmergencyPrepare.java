package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Seconds to count down before the emergency alert goes out.
 */
public class EmergencyPrepare extends BaseProtocol {
    private int countdown;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
