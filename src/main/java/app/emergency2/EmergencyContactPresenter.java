/*
 * Holds the emergency contact list that the adapter displays and edits. It fills the list from the
 * contact API and sends the chosen ids back. loadContacts replaces the list contents with the
 * server's list and tells the view whether it is empty. deleteSelectedContacts joins the ids of
 * the selected entries and submits them. The adapter reads and changes the same list instance that
 * getContactList returns.
 */
package app.emergency2;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmergencyContactListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.EmergencyContact;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactPresenter extends ProtocolPresenter {

    private EmergencyContactListP contactListResponse;
    private ContactApi dataManager;
    private List<EmergencyContact> contacts;//已添加的紧急联系人
    private StringBuilder selectedIds;//选中的紧急联系人
    private EmergencyContactView view;

    public EmergencyContactPresenter(EmergencyContactView view) {
        this.view = view;
        new ArrayList<>();
        new UserListP();
        // The list is created once and afterwards only cleared and refilled, so any reference the
        // adapter holds stays current.
        contacts = new ArrayList<>();
        contactListResponse = new EmergencyContactListP();
        ApiFacade.getServerApi();
        dataManager = ApiFacade.getContactApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Returns null instead of throwing when the position is outside 0..size-1; for example,
     * position 3 with three contacts gives null.
     */
    public EmergencyContact getContact(int position) {
        if (contacts != null && contacts.size() > position && position >= 0) {
            return contacts.get(position);
        }
        return null;
    }

    public List<EmergencyContact> getContactList() {
        return contacts;
    }

    public void loadContacts() {
        dataManager.fetchEmergencyContacts(new RequestDataCallback<EmergencyContactListP>(this) {
            @Override
            public void dataCallback(EmergencyContactListP responseData) {
                if (checkCallbackData(responseData, true)) {
                    if (responseData.getError() == 0) {
                        // The answer holds the whole list, so it replaces the shown one.
                        contacts.clear();
                        contactListResponse = responseData;
                        if (responseData.getContacts() != null) {
                            contacts.addAll(responseData.getContacts());
                        }
                        view.updateEmptyState(contacts.isEmpty(), -1);
                    }
                }
            }
        });
    }
    public void deleteSelectedContacts(){
        // A fresh builder on each call: with ids 5 and 9 selected it holds "5,9," until the
        // trailing comma is cut, leaving "5,9".
        selectedIds = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            if(contacts.get(i).isSelected()){
                selectedIds.append(contacts.get(i).getId()).append(",");
            }
        }
        // 去掉末尾的逗号
        if (selectedIds.length() > 0) {
            selectedIds.setLength(selectedIds.length() - 1);
        }
        // When nothing is selected, an empty string is sent.
        dataManager.updateEmergencyContacts(selectedIds.toString(),new RequestDataCallback<EmergencyContact>(this){
            @Override
            public void dataCallback(EmergencyContact responseData) {
                if(checkCallbackData(responseData,true)){
                    if(responseData.isSuccess()){
                        view.updateEmptyState(contacts.isEmpty(),-1);
                    }
                }
                // The response's error_reason is shown as a toast whenever a response object
                // arrives, whether or not the update succeeded.
                if (responseData != null) view.showToast(responseData.getError_reason());
            }
        });
    }
}
