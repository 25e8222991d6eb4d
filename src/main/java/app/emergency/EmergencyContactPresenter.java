/*
 * Keeps an emergency contact list and a user list in memory, keeps them in step with the server
 * through ServerApi, and reports changes to an EmergencyContactView. Each request's callback
 * checks the reply with handleProtocol, changes the local list, and then asks the view to refresh
 * or show a message. The adapter reads contacts by position through getContact and getContacts2,
 * and it calls deleteContact from its confirmation dialog.
 */
package app.emergency;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmergencyContactListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.EmergencyContact;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;

import java.util.ArrayList;
import java.util.List;

import app.view.BaseView;

public class EmergencyContactPresenter extends ProtocolPresenter {
    //视图
    public EmergencyContactView view;
    //用户服务
    public ServerApi userService;
    //用户列表
    public List<User> users;
    //用户列表协议
    public UserListP userListProtocol;
    //联系人列表协议
    public EmergencyContactListP contactListProtocol;
    //联系人列表
    public List<EmergencyContact> contacts;

    /**
     * Both lists start empty and the protocols start as fresh objects, so the lists are non-null
     * before any reply arrives.
     */
    public EmergencyContactPresenter(EmergencyContactView view) {
        this.view = view;
        users = new ArrayList<>();
        userListProtocol = new UserListP();
        contactListProtocol = new EmergencyContactListP();
        contacts = new ArrayList<>();
        userService = ApiFacade.getServerApi();
    }

    //添加联系人
    public void addContact(User contact) {
        // On success the reply itself is appended as the new contact at the end of the list. Code
        // 410 goes to showErrorMessage and any other code to a toast. A reply that handleProtocol
        // rejects changes nothing.
        userService.saveContact(contact, new RequestDataCallback<EmergencyContact>() {
            @Override
            public void dataCallback(EmergencyContact object) {
                if (handleProtocol(object, true)) {
                    if (object.getError() == 0) {
                        contacts.add(object);
                        //添加数据源之后再刷新
                        view.notifyContactsChanged(contacts.isEmpty(), -1);
                    } else if (object.getError() == 410) {
                        view.showErrorMessage(object.getError_reason());
                    } else {
                        //其他错误情况
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    //按手机号添加联系人
    public void addContactByMobile(String mobile) {
        // Null or empty input is ignored; otherwise a User carrying only the mobile number goes
        // through addContact.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        User user = new User();
        user.setMobile(mobile);
        addContact(user);
    }

    //删除联系人
    public void deleteContact(int position) {
        // An out-of-range position gives null here, and no request is sent.
        EmergencyContact contact = getContact(position);
        if (contact == null) {
            return;
        }
        // The contact is captured when the request starts; the reply removes that same contact
        // wherever it sits then, and nothing if it is no longer in the list.
        userService.deletePoliceContact(contact.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (handleProtocol(object, true)) {
                    // The reply's reason is shown whether or not the delete succeeded, and the
                    // view is refreshed in both cases.
                    view.showToast(object.getError_reason());
                    if (object.isSuccess()) {
                        contacts.remove(contact);
                    }
                    view.notifyContactsChanged(contacts.isEmpty(), -1);
                }
            }
        });
    }

    //返回联系人
    public EmergencyContact getContact(int position) {
        // Bounds are checked on both sides: with three contacts, positions 0 to 2 return an item,
        // while -1 or 3 return null.
        if (contacts != null && contacts.size() > position && position >= 0) {
            return contacts.get(position);
        }
        return null;
    }

    //加载联系人和用户列表
    public void loadContacts() {
        userService.fetchContactList(new RequestDataCallback<EmergencyContactListP>() {
            @Override
            public void dataCallback(EmergencyContactListP object) {
                if (handleProtocol(object, true) && object.getError() == 0) {
                    // The reply holds the whole contact list, so contacts is cleared before the
                    // reply's contacts are added.
                    contacts.clear();
                    contactListProtocol = object;
                    if (contactListProtocol.getContacts() != null) {
                        contacts.addAll(contactListProtocol.getContacts());
                    }
                    view.notifyContactsChanged(contacts.isEmpty(), -1);
                }
            }
        });
        // The stored protocol goes out with the request and is replaced by the reply; users is
        // cleared only when the previously stored protocol had no user list, otherwise the reply's
        // users are appended. The two requests are independent and may answer in either order.
        userService.syncUserList("call", userListProtocol, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP object) {
                if (handleProtocol(object, true) && object.getError() == 0) {
                    if (userListProtocol.getUsers() == null) {
                        users.clear();
                    }
                    userListProtocol = object;
                    if (userListProtocol.getUsers() != null) {
                        users.addAll(userListProtocol.getUsers());
                    }
                    // Only whether users is empty drives showEmptyState; contacts play no part
                    // here.
                    view.showEmptyState(users.isEmpty());
                }
            }
        });
    }

    //发送告警
    public void sendEmergencyAlert() {
        // Only the reply's reason is shown and no list changes. Unlike the other requests, this
        // callback is built with the presenter passed in.
        userService.sendToPoliceContacts(new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (handleProtocol(object, true)) {
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Returns the stored list itself, so callers see later additions and removals.
     */
    public List<User> getUsers2() {
        return users;
    }

    /**
     * Returns the same live list that the request callbacks change; the adapter sizes its rows
     * from it.
     */
    public List<EmergencyContact> getContacts2() {
        return contacts;
    }
}
