/*
 * Presenter that uses a wrapped Presenter as the view ProtocolPresenter reports to.
 */
package app.presenter;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

public class DelegatingPresenter extends ProtocolPresenter {
    public Presenter presenter;

    public DelegatingPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseView getView() {
        return presenter;
    }
}
