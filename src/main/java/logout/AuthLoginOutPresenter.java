/*
 * Logs the user out: the server call runs behind a progress indicator. The server's message is
 * shown, and only a result with no error tells the host screen to finish the logout.
 */
package logout;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFacade;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Logs out: the server ends the session, then the app forgets it and goes back to its main screen.
 */
public class AuthLoginOutPresenter extends ProtocolPresenter {
    private final AuthLoginOutView view;

    public AuthLoginOutPresenter(AuthLoginOutView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void logout() {
        view.showProgress();
        ApiFacade.getServerApi().logout(new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                if (!handleProtocol(protocol, true)) {
                    return;
                }
                // Shown on success and on error alike.
                view.showToast(protocol.getError_reason());
                // A result with an error leaves the user logged in; only the toast reports it.
                if (protocol.isErrorNone()) {
                    getPresenterView().onLogoutSuccess();
                }
            }
        });
    }
}
