package createfamily;

import app.view.BaseView;

public interface CreateFamilyView extends BaseView {
    /** The family was created, or its info saved. */
    void onCreateSuccess();
}
