/*
 * Callbacks for SMS code login: the outcome of the code request, a successful login, and toasts
 * given by resource id.
 */
package app.login;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface LoginView extends BaseView {
    void onCodeSent();

    void onCodeRequestFailed();

    void onLoginSuccess(User user);

    void showToast(int msgId);
}
