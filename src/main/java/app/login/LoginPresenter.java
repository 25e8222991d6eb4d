/*
 * Drives SMS code login through ServerApi and reports to a LoginView. requestSmsCode has to
 * succeed first so that its token is stored. login then sends that token with the account and
 * code, or an empty token if none is stored.
 */
package app.login;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.module.login.R;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;

import app.view.BaseView;

public class LoginPresenter extends ProtocolPresenter {

    public LoginView view;
    public SmsToken smsToken;
    public ServerApi userService;

    public LoginPresenter(LoginView view) {
        this.view = view;
        if (userService == null) {
            userService = ApiFacade.getServerApi();
        }
    }

    /**
     * @param account 账号
     * @param code    验证码
     */
    public void login(String account, String code) {
        view.showProgress(R.string.logining, false, true);
        // Progress is closed before the reply is handled. The reply's reason is toasted even after
        // onLoginSuccess, and a reply that handleProtocol rejects shows the generic failure text
        // instead.
        userService.loginBySmsCode(account, code, smsToken == null ? "" : smsToken.getSms_token(), "86", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                view.requestDataFinish();
                if (handleProtocol(object, true)) {
                    if (object.isErrorNone()) {
                        view.onLoginSuccess(object);
                    }
                    view.showToast(object.getError_reason());
                } else {
                    view.showToast(R.string.login_fail);
                }
            }
        });
    }

    /**
     * @param account 账号
     */
    public void requestSmsCode(String account) {
        userService.fetchSmsToken("login", account, "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken object) {
                // The token is kept only when the error code is 0; a later failed request does not
                // clear a token stored earlier.
                if (handleProtocol(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {
                        smsToken = object;
                        view.onCodeSent();
                    } else {
                        view.onCodeRequestFailed();
                    }
                } else {
                    view.showToast(R.string.get_verification_code_fail);
                    view.onCodeRequestFailed();
                }
            }
        });

    }

    @Override
    public BaseView getView() {
        return view;
    }
}
