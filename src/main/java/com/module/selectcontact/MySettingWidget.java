/*
 * Backs a settings page whose rows open the about page, the user agreement and privacy policy
 * URLs, and the account logoff screen through the presenter's view. Logging out takes two steps:
 * the logout button shows a confirmation dialog, and only that dialog's confirm callback calls
 * logout. logout asks the server API to end the session and reports the result.
 */
package com.module.selectcontact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.module.setting.R;

import selectcontact.SelectContactContract;
import selectcontact.SelectContactPresenterBridge;

import app.dialog.MessageDialog;
import app.api.ApiFacade;
import app.presenter2.BasePresenter;

public class MySettingWidget extends BaseWidget implements SelectContactContract {
    public SelectContactPresenterBridge presenter;

    public MySettingWidget(Context context) {
        super(context);
    }

    public MySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_user_agreement, clickListener);
        setViewOnClick(R.id.rl_privacy_policy, clickListener);
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
        setViewOnClick(R.id.acl_root_logoff, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter == null) {
            presenter = new SelectContactPresenterBridge(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_setting);
    }

    /**
     * Each branch reaches a screen through presenter.getPresenterView(), so getPresenter must have
     * created the presenter before any tap.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId() == R.id.rl_about_me) {
                presenter.getPresenterView().openAboutMe();
            } else if(v.getId() == R.id.tv_logout) {
                // The dialog's callback is dialogCallback below. Cancelling does nothing, so the
                // user stays logged in.
                MessageDialog dialog = new MessageDialog(getContext(), "提示", "确定退出登录？", "确认", "logout", dialogCallback);
                dialog.show();
            } else if(v.getId() == R.id.rl_user_agreement) {
                presenter.getPresenterView().openUrl("url://m/agreements/user", true);
            } else if(v.getId() == R.id.rl_privacy_policy) {
                presenter.getPresenterView().openUrl("url://m/agreements/privacy", true);
            } else if(v.getId() == R.id.acl_root_logoff) {
                presenter.getPresenterView().openLogoff();
            }
        }
    };

    public MessageDialog.Callback dialogCallback = new MessageDialog.Callback() {
        @Override
        public void onConfirm(String tag, String extra) {
            logout();
        }

        @Override
        public void onCancel(String tag) {

        }
    };

    /**
     * The server's error reason is shown as a toast for every response, success or not.
     * onLogoutSuccess is called only when the response reports no error.
     */
    public final void logout() {
        ApiFacade.getServerApi().logout(new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                showToast(baseProtocol.getError_reason());
                if (baseProtocol.isErrorNone()) {
                    MySettingWidget.this.presenter.getPresenterView().onLogoutSuccess();
                }
            }
        });
    }
}
