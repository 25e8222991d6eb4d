/*
 * Lets LoginPresenter close the screen's dialogs after login succeeds.
 */
package location.history;

import app.view.BaseView;

/**
 * 位置视图操作接口
 */
public interface LocationView extends BaseView {
    void hideDialogs();
}
