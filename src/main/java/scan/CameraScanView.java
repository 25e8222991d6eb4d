package scan;

import app.presenter.Presenter;

/**
 * View of the network camera scan screen; DelegatingPresenter wraps it. It adds no members.
 */
public interface CameraScanView extends Presenter {
}
