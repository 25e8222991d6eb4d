/*
 * Logs in with a phone number in two stages. LoginManager.requestLogin produces two values, which
 * are sent with the number to ServerApi.verifyLogin, and the reply arrives in dataCallback. A
 * progress indicator is shown at the start and ended through requestDataFinish on error, on finish
 * and on reply. A successful User makes the view hide its dialogs on the main thread; a failed one
 * shows its error reason as a toast.
 */
package location.history;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.historyroute.R;

import app.api.ApiFacade;
import app.api.ServerApi;
import executor.AppExecutors;
import login.LoginListener;
import login.LoginManager;
import login.LoginUtil;
import app.view.BaseView;
import app.presenter2.ProtocolPresenter;

/**
 * 登录 Presenter
 */
public class LoginPresenter extends ProtocolPresenter {

    public LocationView view;
    public ServerApi loginModel;

    /**
     * 请求网络数据回调接口
     * 1. 如果成功，则关闭登录对话框；
     * 2. 否则，展现失败消息。
     */
    public RequestDataCallback<User> dataCallback =
            new RequestDataCallback<User>(this) {
                @Override
                public void dataCallback(User user) {
                    // 请求完毕
                    view.requestDataFinish();
                    // Success or failure is acted on only when handleProtocol accepts the
                    // response; otherwise this callback does nothing more.
                    if (LoginPresenter.this.handleProtocol(user, true)) {
                        if (user.isSuccess()) {
                            // hideDialogs touches views, so it is posted to the main-thread
                            // executor.
                            AppExecutors.getInstance().mainThread().execute(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideDialogs();
                                        }
                                    });
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                }
            };

    public LoginPresenter(LocationView view) {
        this.view = view;
        loginModel = ApiFacade.getServerApi();
    }

    /**
     * 登录
     *
     * @param phoneNumber 手机号码
     */
    public void login(final String phoneNumber) {
        // 开始请求
        view.showProgress(R.string.loading, true, true);
        LoginManager.getInstance()
                .requestLogin(
                        phoneNumber,
                        new LoginListener() {
                            @Override
                            public void onSuccess(String first, String second) {
                                // Passes the two values from requestLogin unchanged, together with
                                // the original number.
                                loginModel.verifyLogin(phoneNumber, first, second, dataCallback);
                                MLog.i("devuser", "准备登录！！！");
                            }

                            @Override
                            public void onError(String reason) {
                                // 请求完毕
                                view.requestDataFinish();
                                view.showToast(reason);
                            }

                            @Override
                            public void onCancel() {
                                // Cancellation is handed to LoginUtil together with this listener.
                                LoginUtil.handleCancel(this);
                            }

                            @Override
                            public void onFinish() {
                                // 隐藏等待框
                                view.requestDataFinish();
                            }
                        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
