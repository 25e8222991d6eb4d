package g7;

import com.kyleduo.switchbutton.SwitchButton;

import app.view.BaseView;

/**
 * The reminder places of a followed user: rows tapped, menus, switches and reloads.
 */
public interface LocationRemindView extends BaseView {
    /** An unset home / company row was tapped. */
    void onPointSelected(int position);

    /** The menu of a set place (change, delete). */
    void showPointMenu(int position);

    /** The user, list and picker changed; isChange hides the list (no user to show). */
    void refreshContent(boolean isChange);

    /** A switch change the server refused is turned back. */
    void revertSwitch(int position, boolean isChecked, SwitchButton button);

    void refresh();

    void onRequestFailed();

    void onDataChanged();

    /** A place's switch was turned off: ask first. */
    void confirmSwitchOff(int position, boolean isChecked, SwitchButton button);
}
