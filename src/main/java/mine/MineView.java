/*
 * Callbacks MinePresenter uses to show the user, or null when logged out, and to announce
 * refreshed menus.
 */
package mine;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface MineView extends BaseView {
    void showUser(User user);

    void onMenuUpdated();
}
