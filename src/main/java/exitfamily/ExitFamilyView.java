/*
 * The screen that asks again through a dialog and then closes.
 */
package exitfamily;

import app.view.BaseView;

public interface ExitFamilyView extends BaseView {
    void close();

    void showConfirmDialog(String msg);
}
