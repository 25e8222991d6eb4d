package h7;

import app.view.BaseView;

/**
 * The screen that adds or edits one reminder place.
 */
public interface ModificationRemindView extends BaseView {
    void onSaved();

    void onDeleted();
}
