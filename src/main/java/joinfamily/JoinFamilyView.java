package joinfamily;

import app.view.BaseView;

public interface JoinFamilyView extends BaseView {
    void close();

    /** The server asks the user to confirm joining (or leaving the family they are in). */
    void showConfirmDialog(String msg);
}
