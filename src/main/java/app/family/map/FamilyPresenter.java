package app.family.map;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.UnreadCount;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;
import app.view.BaseView;

/**
 * Presenter for the family member list, which also tracks unread and message counts. On creation
 * it registers with EventBus2 under the "chat" tag so chat changes reach onMessagesChanged.
 */
public class FamilyPresenter extends ProtocolPresenter implements ChatEventListener {
    public FamilyView view;
    public FamilyP family;
    public List<User> users;
    public ContactApi api;
    public ChatApi countApi;
    public UnreadCount unreadCount;

    public FamilyPresenter(FamilyView view) {
        this.view = view;
        family = new FamilyP();
        users = new ArrayList<>();
        api = ApiFacade.getContactApi();
        countApi = ApiFacade.getChatApi();

        EventBus2.getInstance().register(FamilyPresenter.class, "chat", Boolean.TRUE, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The delete request is keyed by the member's id, but any error is shown at the row index the
     * user clicked. An out-of-range position sends no request.
     */
    public void deleteMember(final int status, final int position) {
        final User friend = getUser6(position);
        if (null == friend) return;
        api.deleteMember(status, friend.getId(), new RequestDataCallback<BaseProtocol>(this) {
            public void dataCallback(BaseProtocol baseProtocol) {
                if (handleProtocol(baseProtocol, false)) {
                    // For status 0, a non-empty error reason is shown inline on that row instead
                    // of as a toast.
                    if (status == 0 && !TextUtils.isEmpty(baseProtocol.getError_reason())) {
                        view.showErrorAt(baseProtocol.getError_reason(), position);
                        return;
                    }
                    view.showToast(baseProtocol.getError_reason());
                    if (status == 1 && baseProtocol.isSuccess()) loadFamily();
                }
            }
        });

    }

    public void loadFamily() {
        api.fetchFamilyByCode("family", familyCallback);
    }

    public RequestDataCallback<FamilyP> familyCallback = new RequestDataCallback<FamilyP>(this) {
        @Override
        public void dataCallback(FamilyP family) {
            view.requestDataFinish();
            if (handleProtocol(family, true)) {
                if (family.getError() == 0) {
                    // The list is cleared only on a successful response, so a failed reload keeps
                    // the rows already shown.
                    users.clear();
                    FamilyPresenter.this.family = family;
                    getCache().putValue("family_info", FamilyPresenter.this.family);

                    if (null != family.getUsers()) {
                        users.addAll(family.getUsers());
                    }
                    // -1 asks the view to refresh the whole list rather than a single row.
                    view.notifyListChanged(users.isEmpty(), -1);
                } else {
                    view.showToast(family.getError_reason());
                }
            }
        }
    };

    /**
     * Returns null instead of throwing when position is outside the list. Callers check for null
     * before using the result.
     */
    public User getUser6(int position) {
        User user = null;
        try {
            user = users.get(position);
        } catch (Exception ex) {
            MLog.e("zhangsan", "list.size: " + users.size() + "; position" + position);
        }
        return user;
    }

    public List<User> getUsers() {
        return users;
    }

    public UnreadCount getUnreadCount() {
        return unreadCount;
    }

    public void onItemClick(int position) {
        view.showUserDetail(getUser6(position));
    }

    public boolean isCreator() {
        // Compares the current user's id with the family's creator_id. The adapter uses this to
        // decide who sees delete buttons.
        return getUser2().getId() == family.getCreator_id();
    }

    public void refreshLocation(final int position) {
        final User friend = getUser6(position);
        if (null == friend) return;
        api.refreshMember(friend.getId(), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                // position is the index captured when the request was sent. If the list was
                // reloaded in the meantime and the index is out of range, the exception is caught
                // below. The error-reason toast still shows either way.
                if (handleProtocol(user, false)) {
                    if (user.isSuccess()) {
                        try {
                            users.set(position, user);
                            view.notifyListChanged(users.isEmpty(), position);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    view.showToast(user.getError_reason());
                }

            }
        });
    }

    public void loadUnreadCount() {
        countApi.fetchUnreadCount(new RequestDataCallback<UnreadCount>() {
            @Override
            public void dataCallback(UnreadCount baseProtocol) {
                if (handleProtocol(baseProtocol, true)) {
                    unreadCount = baseProtocol;
                    view.setUnreadCount(unreadCount);
                }
            }
        });
    }

    public void onEvent(int user_id) {
    }

    @Override
    public void onMessages(String tag, List list) {
        // Only the "chat" and "coupon" tags update the message count, and a null list leaves it
        // unchanged.
        if ("chat".equals(tag) || "coupon".equals(tag)) {
            if (null != list) {
                view.setMessageCount(list.size());
            }
        }
    }
}
