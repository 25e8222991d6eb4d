package app.module.binding;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Logs in with a WeChat credential: the server finds or creates the account bound to it and
 * answers the user with a session, which is kept like any login's.
 */
public class BindPresenter extends ProtocolPresenter {
    private final ActionResultView view;

    public BindPresenter(ActionResultView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void submitBinding(String accessToken, String openId) {
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setType("weixin");
        thirdLogin.setAccess_token(accessToken);
        thirdLogin.setOpenid(openId);
        view.showProgress();
        ApiFacade.getServerApi().loginThird(thirdLogin, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (handleProtocol(user, true)) {
                    if (user.isErrorNone()) {
                        view.onActionSuccess();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }
}
