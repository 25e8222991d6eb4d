/*
 * Groups two sub-objects, call and emergency, each held as a BaseProtocol, with plain getters and
 * setters.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UserAbility extends BaseProtocol {
    private BaseProtocol call;
    private BaseProtocol emergency;

    public BaseProtocol getCall() {
        return call;
    }

    public BaseProtocol getEmergency() {
        return emergency;
    }

    public void setCall(BaseProtocol call) {
        this.call = call;
    }

    public void setEmergency(BaseProtocol emergency) {
        this.emergency = emergency;
    }
}
