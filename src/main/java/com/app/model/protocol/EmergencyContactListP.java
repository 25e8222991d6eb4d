/*
 * Carries a list of EmergencyContact entries on top of BaseProtocol; getContacts returns the same
 * list that setContacts stored, or null until then.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EmergencyContact;

import java.util.List;

public class EmergencyContactListP extends BaseProtocol {
    private List<EmergencyContact> contacts;

    public List<EmergencyContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<EmergencyContact> contacts) {
        this.contacts = contacts;
    }
}
