package app.iview;

import app.view.BaseView;

/**
 * The splash screen as the launcher presenter sees it.
 */
public interface LauncherView extends BaseView {
    boolean isPermissionDialogShown();

    void toMain();
}
