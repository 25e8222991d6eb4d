package invitefamily;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The invite screen shows the stored family's code; it asks the server for nothing.
 */
public class InviteFamilyPresenter extends ProtocolPresenter {
    public InviteFamilyView view;

    public InviteFamilyPresenter(InviteFamilyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
