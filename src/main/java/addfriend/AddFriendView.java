package addfriend;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

/**
 * The add-a-friend screen: the user found by phone, the follow request sent, and an action to
 * carry on once the current user's info has come.
 */
public interface AddFriendView extends BaseView {
    void onUserFound(User user);

    void onApplySent();

    void handleAction(String action);
}
