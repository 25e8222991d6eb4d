/*
 * Loads the emergency contact list and a countdown value, and sends a stop request, all through
 * the contact API, reporting each result to an EmergencyContactView. The constructor starts with
 * an empty contact list. loadContacts refills that list, and hasSelectedContact scans it to decide
 * the button state. Each callback runs its response through handleProtocol before it touches the
 * view.
 */
package emergency;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmergencyContactListP;
import com.app.model.protocol.bean.EmergencyContact;
import com.app.model.protocol.bean.EmergencyPrepare;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactPresenter extends ProtocolPresenter {

    public EmergencyContactView view;
    /**
     * This same list instance is cleared and refilled by loadContacts. It never changes reference
     * here, so hasSelectedContact always scans the latest response.
     */
    public List<EmergencyContact> contacts;
    public EmergencyContactListP contactList;
    public ContactApi api;

    public EmergencyContactPresenter(EmergencyContactView view) {
        this.view = view;
        ApiFacade.getServerApi();
        api = ApiFacade.getContactApi();
        contactList = new EmergencyContactListP();
        contacts = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadContacts() {
        api.fetchEmergencyContacts(new RequestDataCallback<EmergencyContactListP>(this) {
            @Override
            public void dataCallback(EmergencyContactListP contactListP) {
                if (handleProtocol(contactListP, true)) {
                    if (contactListP.isSuccess()) {
                        // The list is cleared before the new contacts are copied in, so reloading
                        // never appends duplicates. A success response with a null contact list
                        // leaves the list empty.
                        contacts.clear();
                        contactList = contactListP;
                        List<EmergencyContact> tempList = contactListP.getContacts();
                        if (tempList != null) {
                            contacts.addAll(tempList);
                        }
                    }
                    // The toast is shown after every response that passes handleProtocol, success
                    // or not, with whatever error_reason it carries. The button is then refreshed
                    // from the current list.
                    view.showToast(contactListP.getError_reason());
                    view.updateButton(hasSelectedContact());
                }
            }
        });
    }

    /**
     * Stops at the first selected contact and returns true. It returns false for a null or empty
     * list, and when no contact is selected.
     */
    public final boolean hasSelectedContact() {
        boolean b = false;
        if (contacts != null && !contacts.isEmpty()) {
            for (EmergencyContact contact : contacts) {
                if (contact.isSelected()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    public void loadCountdown() {
        api.fetchEmergencyPrepare(new RequestDataCallback<EmergencyPrepare>(this) {
            @Override
            public void dataCallback(EmergencyPrepare emergencyPrepare) {
                if (handleProtocol(emergencyPrepare, true)) {
                    if (emergencyPrepare.isSuccess()) {
                        view.showCountdown(emergencyPrepare.getCountdown());
                    }
                } else if (emergencyPrepare != null) {
                    view.showToast(emergencyPrepare.getError_reason());
                }
            }
        });
    }

    public void submitEmergency() {
        api.stopEmergency(new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (handleProtocol(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        view.onSubmitSuccess();
                    }
                    // The toast follows the success callback, so the view handles the result first
                    // and then shows the server's message either way.
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }
}
