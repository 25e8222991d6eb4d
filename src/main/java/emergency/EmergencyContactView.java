/*
 * Callbacks the emergency contact presenter uses to update this screen.
 */
package emergency;

import app.view.BaseView;

public interface EmergencyContactView extends BaseView {
    void showCountdown(int countdown);
    void updateButton(boolean isChecked);
    void onSubmitSuccess();
}
