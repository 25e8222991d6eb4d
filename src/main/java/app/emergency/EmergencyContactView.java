/*
 * Callbacks the emergency contact presenter uses to refresh the list and report messages.
 */
package app.emergency;

import app.view.BaseView;

public interface EmergencyContactView extends BaseView {
    //显示错误信息
    void showErrorMessage(String msg);
    void notifyContactsChanged(boolean isHidden, int section);
    void showEmptyState(boolean isHidden);
}
