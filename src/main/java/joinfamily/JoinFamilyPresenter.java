/*
 * Joins a family by invite code in one or two calls of joinFamily. With confirm 0 the server
 * checks the code; a success carrying a message means the user must confirm, so the message is
 * shown in a dialog. The screen then calls joinFamily again with confirm 1. Any other success
 * shows the message, refreshes the family and closes the screen.
 */
package joinfamily;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Joins a family by its invite code in two steps: confirm 0 checks the code and brings back the
 * question to confirm; confirm 1 joins.
 */
public class JoinFamilyPresenter extends ProtocolPresenter {
    public JoinFamilyView view;
    public ContactApi api;

    public JoinFamilyPresenter(JoinFamilyView view) {
        this.view = view;
        api = ApiFacade.getContactApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void joinFamily(String inviteCode, final int confirm) {
        view.showProgress();
        api.joinFamily(inviteCode, confirm, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                if (!handleProtocol(protocol, true)) {
                    return;
                }
                if (!protocol.isSuccess()) {
                    view.showToast(protocol.getError_reason());
                } else if (confirm == 0 && !TextUtils.isEmpty(protocol.getError_reason())) {
                    view.showConfirmDialog(protocol.getError_reason());
                } else {
                    view.showToast(protocol.getError_reason());
                    // Reloads the family in the host screen before this screen closes.
                    getPresenterView().refreshFamily();
                    view.close();
                }
            }
        });
    }
}
