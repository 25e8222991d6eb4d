/*
 * Minimal ProtocolPresenter that only supplies a Host as its view through getView.
 */
package app.footprint.wrapper;

import app.view.BaseView;

import app.presenter2.ProtocolPresenter;

public class Wrapper extends ProtocolPresenter {

    public Host host;

    public Wrapper(Host host) {
        this.host = host;
    }

    @Override
    public BaseView getView() {
        return host;
    }
}
