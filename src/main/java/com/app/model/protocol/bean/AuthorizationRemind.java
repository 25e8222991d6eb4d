/*
 * Holds whether the user is authorized, whether a tip should show, and the TipPopup for it; the
 * class is a BaseProtocol and is also Serializable.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;

public class AuthorizationRemind extends BaseProtocol implements Serializable {

    private boolean authorized;
    private boolean show_tip;
    /**
     * Independent of show_tip in this class: setting one does not change the other, and this stays
     * null until set.
     */
    private TipPopup tip_popup;

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isShow_tip() {
        return show_tip;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setShow_tip(boolean show_tip) {
        this.show_tip = show_tip;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }
}
