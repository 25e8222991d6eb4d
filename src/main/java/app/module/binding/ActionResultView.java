package app.module.binding;

import app.view.BaseView;

/**
 * A screen that waits for an account action (a third-party login bound to an account) to succeed.
 */
public interface ActionResultView extends BaseView {
    void onActionSuccess();
}
