/*
 * Contract the personal menu screen fulfils: show a user, refresh, and react to share-location
 * switch changes.
 */
package app.personal.menu;

import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import app.view.BaseView;

public interface PersonalMenuView extends BaseView {
    void showUserInfo(User user);

    void refreshView();

    void onShareLocationChanged(SwitchButton button, boolean isChecked);

}
