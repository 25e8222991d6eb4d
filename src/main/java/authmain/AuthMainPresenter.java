package authmain;

import com.app.model.RuntimeData;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The family-mode main screen: a push message tapped while the app was away is followed like any
 * address the app opens, and leaving closes every screen.
 */
public class AuthMainPresenter extends ProtocolPresenter {
    private final AuthMainView view;

    public AuthMainPresenter(AuthMainView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void handleMessage(String message) {
        handleUrl(message);
    }

    public RuntimeData getExitHelper() {
        return RuntimeData.getInstance();
    }
}
