package addfriend;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Contact;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Finds a user by phone and sends them a follow request. Before a find or an invite, the current
 * user's own info is fetched from the server once (the auth info); a VIP user may view a followed
 * user's location at once.
 */
public class AddFriendPresenter extends ProtocolPresenter {
    private final AddFriendView view;
    private final ServerApi serverApi;
    private Recharge recharge;
    private Contact contact;
    private User authInfo;

    public AddFriendPresenter(AddFriendView view) {
        this.view = view;
        serverApi = ApiFacade.getServerApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    /**
     * The contact picked from the phone book, whose name goes with an invite.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * The guide video comes with the client config.
     */
    public ClientConfigP getGuideInfo() {
        return getClientConfig();
    }

    public User getAuthInfo() {
        return authInfo;
    }

    public void requestAuthInfo(final String action) {
        view.showProgress();
        serverApi.fetchCurrentUser(new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (handleProtocol(user, true)) {
                    if (user.isSuccess()) {
                        authInfo = user;
                        view.handleAction(action);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    public void searchUser(String phone) {
        serverApi.fetchUserByPhone(phone, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                if (handleProtocol(user, true)) {
                    if (user.isSuccess()) {
                        view.onUserFound(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Sends a follow request to the user; they see it among their messages and may accept it.
     */
    public void addFriend(final User user) {
        if (user == null) {
            return;
        }
        view.showProgress();
        serverApi.applyFollow(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                view.requestDataFinish();
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        user.setFollowing(0);
                        view.onApplySent();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * An invite is shared only by a logged-in user.
     */
    public boolean canShare() {
        return checkLogin();
    }

    public String getShareExtra() {
        return contact == null || contact.getName() == null ? "" : contact.getName();
    }

    public boolean canViewFriend(int userId) {
        return isLoggedIn() && isVip();
    }
}
