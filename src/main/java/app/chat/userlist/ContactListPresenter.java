/*
 * Presenter for a contact list screen: it keeps `users`, whose index 0 is an entry for the
 * signed-in user built by `buildSelfUser`, fetches and edits that list through the server API, and
 * reports results to `ContactListView`. Most requests show progress, end it in their callback,
 * check the response with `handleProtocol` and, on success, change `users` and call
 * `notifyListChanged` with a row index or -1 for a whole-list refresh. It also loads unread counts
 * through the chat API and listens on the event bus for "chat" and "coupon" messages until
 * `onDestroy` unregisters it.
 */
package app.chat.userlist;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.UnreadCount;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.api.ServerApi;
import app.view.BaseView;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;

import java.util.ArrayList;
import java.util.List;

public class ContactListPresenter extends ProtocolPresenter implements
        ChatEventListener {
    /**
     * Request and response object for the list: `reloadUserList` sends it, and `userListCallback`
     * replaces it with each successful response.
     */
    public UserListP userListData;
    public ChatApi unreadApi;

    /**
     * Rows shown by the view; index 0 holds the self entry, which `setLocation` overwrites in
     * place.
     */
    public List<User> users;
    public UnreadCount unreadCount;
    public boolean chatEnabled;
    public String location;

    public ContactListView view;
    public ServerApi friendApi;

    public ContactListPresenter(ContactListView view) {
        this.view = view;

        users = new ArrayList<>();
        userListData = new UserListP();
        // The self entry is inserted before any server data arrives, so the list starts with one
        // row.
        users.add(0, buildSelfUser());
        unreadCount = new UnreadCount();

        friendApi = ApiFacade.getServerApi();
        unreadApi = ApiFacade.getChatApi();

        // Both event keys deliver to `onMessages` on this instance.
        EventBus2.getInstance().register(ContactListPresenter.class, "chat",
                true, this);
        EventBus2.getInstance().register(ContactListPresenter.class, "coupon", false,
                this);
    }

    public void removeFriend(final int pos) {
        // `getUser5` returns null for an out-of-range position, so a stale index returns without
        // sending a request.
        final User userremove = getUser5(pos);
        if (userremove == null) {
            return;
        }

        view.showProgress();

        friendApi.removeFriend(String.valueOf(userremove.getId()),
                new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol object) {
                        view.requestDataFinish();
                        if (handleProtocol(object, true)) {
                            view.showToast(object.getError_reason());
                            if (object.getError() == 0) {
                                // Removes the captured object rather than index pos, so rows
                                // shifted since the request do not cause a different user to be
                                // dropped.
                                users.remove(userremove);
                                view.notifyListChanged(users.isEmpty(), -1);
                            } else {
                                view.showToast(object.getError_reason());
                            }

                        }

                    }
                });
    }

    /**
     * Sets display fields on the user object returned by the runtime data: a fixed online label, a
     * fixed nickname, and either `location` or a placeholder when `location` is null or empty.
     */
    public User buildSelfUser() {
        User user = BaseRuntimeData.getInstance().getUser();
        user.setLast_active_text("在线");
        user.setNickname("我自己");
        user.setLocation(TextUtils.isEmpty(location) ? "位置获取中" : location);
        return user;
    }

    /**
     * 用户列表数据
     */
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP object) {
            view.requestDataFinish();
            if (handleProtocol(object, true)) {
                if (object.getError() == 0) {
                    // Keeps the response so the next `reloadUserList` sends it back; the rows are
                    // rebuilt from its users, and the self entry is re-inserted at index 0 after
                    // the clear.
                    userListData = object;
                    users.clear();
                    if (object.getUsers() != null) {
                        users.addAll(object.getUsers());
                    }
                    users.add(0, buildSelfUser());
                    view.notifyListChanged(users.isEmpty(), -1);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    public void reloadUserList() {
        // The stored request object has its users cleared before sending; when not logged in,
        // `checkLoginAndReload` reduces the list to the self entry and no request is made.
        userListData.setUsers(null);
        if (checkLoginAndReload()) {
            view.showProgress();
            friendApi.updateUserList(userListData, userListCallback);
        }
    }

    public void unfollowUser(final int position) {
        final User user = getUser5(position);
        if (user == null) {
            return;
        }
        friendApi.unfollow(String.valueOf(user.getId()), "",
                new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol object) {
                        view.requestDataFinish();
                        if (handleProtocol(object, true)) {
                            // Only the local user object is marked as not followed and only that
                            // row is refreshed, so no full reload happens.
                            user.setFollowing(0);
                            view.notifyListChanged(users.isEmpty(), position);
                        } else {
                            view.showToast(object.getError_reason());
                        }
                    }
                });
    }

    public void blockUser(final int position) {
        final User user = getUser5(position);
        if (user == null) {
            return;
        }
        view.showProgress();

        // Sends `agreeFollow` with an empty first argument and the user's id; on success the whole
        // list is reloaded rather than one row edited.
        friendApi.agreeFollow("", String.valueOf(user.getId()),
                new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol object) {
                        view.requestDataFinish();
                        if (handleProtocol(object, true)) {
                            view.showToast(object.getError_reason());
                            if (object.isSuccess()) {
                                reloadUserList();
                            } else {
                                view.showToast(object.getError_reason());
                            }
                        }
                    }
                });
    }

    public void setLocation(String location) {

        this.location = location;
        // Replaces the self entry so the new location is shown; `set(0, …)` throws if `users` is
        // empty.
        users.set(0, buildSelfUser());
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    /**
     * id is sent to the server as given, while pos selects the local row whose remark changes
     * after success.
     */
    public void updateRemark(String id, final String remark, final int pos) {
        view.showProgress();
        friendApi.setRemark(id, remark, new RequestDataCallback<BaseProtocol>() {

            @Override
            public void dataCallback(BaseProtocol object) {
                view.requestDataFinish();
                if (handleProtocol(object, true)) {
                    if (object.getError() == 0) {
                        if (users != null && users.get(pos) != null) {
                            users.get(pos).setRemark(remark);
                            view.notifyListChanged(users.isEmpty(), pos);
                        }
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Like `removeFriend`, but the server id comes from the caller; pos only picks the row to drop
     * locally.
     */
    public void removeUser(String id, int pos) {
        final User user = getUser5(pos);
        if (user == null) {
            return;
        }
        view.showProgress();
        friendApi.removeUser(id, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                view.requestDataFinish();
                if (handleProtocol(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {
                        users.remove(user);
                        view.notifyListChanged(users.isEmpty(), -1);
                    } else {
                        view.showToast(object.getError_reason());
                    }

                }
            }
        });
    }

    /**
     * 读取未读消息
     */
    public void loadUnreadCount() {
        if (!isLoggedIn()) {
            return;
        }
        unreadApi.fetchUnreadCount(new RequestDataCallback<UnreadCount>() {

            @Override
            public void dataCallback(UnreadCount object) {
                if (handleProtocol(object, true)) {
                    // The response replaces the stored count and is passed straight to the view's
                    // badge.
                    unreadCount = object;
                    view.setUnreadCount(unreadCount);
                }
            }
        });
    }

    /**
     * 未登录时列表只保留自己并清空未读数，返回是否已登录
     */
    public boolean checkLoginAndReload() {
        if (!isLoggedIn()) {
            users.clear();
            users.add(0, buildSelfUser());
            view.notifyListChanged(users.isEmpty(), -1);
            view.setUnreadCount(new UnreadCount());
        }
        return isLoggedIn();
    }

    public UserListP getUserListData() {
        return userListData;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public UnreadCount getUnreadCount() {
        return unreadCount;
    }

    /**
     * Bounds check, for example with 3 users: positions 0 to 2 return a user, while 3 or -1 return
     * null.
     */
    public User getUser5(int position) {
        User user = null;
        if (users != null && users.size() > position && position >= 0) {
            user = users.get(position);
        }
        return user;

    }

    public int getUserCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void onResult(int requestId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters by class, which covers both the "chat" and "coupon" registrations made in
        // the constructor.
        EventBus2.getInstance().unregister(ContactListPresenter.class);
    }

    @Override
    public void onMessages(String eventKey, @SuppressWarnings("rawtypes") List msges) {
        // Only the two registered keys reach the view; the list's size is shown rather than its
        // content, and a null list is ignored.
        if ("chat".equals(eventKey) || "coupon".equals(eventKey)) {
            if (msges != null) {
                view.showListCount(msges.size());
            }
        }
    }
}
