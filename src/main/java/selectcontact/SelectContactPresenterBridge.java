/*
 * A presenter that only holds a SelectContactContract and returns it as its view, adding no other
 * behaviour.
 */
package selectcontact;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

public class SelectContactPresenterBridge extends ProtocolPresenter {

    private SelectContactContract contract;

    public SelectContactPresenterBridge(SelectContactContract contract) {
        this.contract = contract;
    }

    @Override
    public BaseView getView() {
        return contract;
    }


}
