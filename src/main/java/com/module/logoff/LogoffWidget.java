/*
 * Account cancellation screen. onCreateContent inflates the layout, restores the agreement
 * checkbox from SPManager and mirrors it onto the logoff button. addViewAction wires one click
 * listener and turns the bracketed agreement title into a link. The logoff button opens its
 * confirmation dialog only while the agreement is selected, and confirming calls
 * LogoutPresenter.logout. The login button opens a sign-out dialog whose confirm calls exit only
 * when RuntimeData reports a logged-in user. Both confirms then refresh account state through the
 * presenter's view.
 */
package com.module.logoff;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.module.login.R;

import app.account.logout.LogoutView;
import app.account.logout.LogoutPresenter;

import app.dialog.MessageDialog;

import app.presenter2.BasePresenter;

public class LogoffWidget extends BaseWidget implements LogoutView {

    public LogoutPresenter presenter;


    public AnsenTextView agreementView;
    public AnsenTextView logoffView;
    public AnsenTextView loginView;

    /**
     * Holds only the persisted value at creation; later toggles change the views' selected state
     * and the preferences, not this field.
     */
    public boolean agreementChecked;


    @Override
    public void addViewAction() {
        logoffView.setOnClickListener(clickListener);
        loginView.setOnClickListener(clickListener);
        agreementView.setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        SpannableString spannableString = new SpannableString(getString(R.string.logoff_agreement));
        // The end is indexOf("》")+1 because setSpan's end is exclusive: if 《 is at 4 and 》 at 9,
        // the link covers 4 to 10 with both brackets included. A text without either bracket gives
        // -1, and setSpan throws.
        spannableString.setSpan(agreementSpan, spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3476FF")), spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (agreementView != null) {
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setText(spannableString);
        }
    }


    @Override
    public void onLogoutSuccess() {
        // Only logs; the presenter has had the router log the app out already.
        MLog.i("tester", "logoffSuccess 此处通知刷新主页");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LogoutPresenter(this);
        }
        return presenter;
    }


    public LogoffWidget(Context context) {
        super(context);
    }

    public LogoffWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoffWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_logoff);

        logoffView = findViewById(R.id.tv_logoff);
        loginView = findViewById(R.id.tv_login);
        agreementView = findViewById(R.id.tv_agreement);

        agreementChecked = SPManager.getInstance().getBoolean("agreement_logoff_check", false);
        agreementView.setSelected(agreementChecked);
        // The logoff button's selected look follows the stored agreement state from the start.
        logoffView.setSelected(agreementChecked);

        // Fills the tip string's format placeholder with the app name.
        setText(R.id.tv_two, getString(R.string.logoff_tip2, getString(R.string.app_name)));

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                finish();
            } else if (id == R.id.tv_agreement) {
                agreementView.setSelected(!agreementView.isSelected());
                SPManager.getInstance().putBoolean("agreement_logoff_check", agreementView.isSelected());
                // Keeps the logoff button's selected state in step with the checkbox after each
                // toggle.
                logoffView.setSelected(agreementView.isSelected());
            } else if (id == R.id.tv_logoff) {
                // Taps while the agreement is unselected are ignored without any message.
                if (agreementView.isSelected()) {
                    triggerLogoff(LogoffWidget.this);
                }
            } else if (id == R.id.tv_login) {
                triggerLogout(LogoffWidget.this);
            }
        }
    };

    //用户协议span
    public ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            presenter.getRouter().openUrl("url://m/agreements/cancellation", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };


    public final void showLogoffDialog() {


        // Confirm-only dialog; onCancel is empty, so dismissing it leaves the account untouched.
        new MessageDialog(getContext(), "提示", "您确认要彻底注销账号及设备吗？ 此操作不可逆，请慎重选择！", "确认注销", "", new MessageDialog.Callback() {

            @Override
            public void onConfirm(String value, String source) {
                presenter.logout();
                presenter.getPresenterView().refreshAccountState();

            }

            @Override
            public void onCancel(String source) {
            }
        }).show();
    }


    public final void showLogoutDialog() {

        new MessageDialog(getContext(), "提示", "确认退出登录？", "确认", "", new MessageDialog.Callback() {
            @Override
            public void onConfirm(String value, String source) {
                // When no user is logged in, confirming does nothing, so exit and the refresh
                // never run on a signed-out state.
                if (RuntimeData.getInstance().getLoginStatus()) {
                    presenter.exit();

                    presenter.getPresenterView().refreshAccountState();
                }
            }

            @Override
            public void onCancel(String source) {
            }
        }).show();
    }

    /**
     * Static entry points that delegate to the instance dialogs; the click listener calls them
     * with LogoffWidget.this.
     */
    public static void triggerLogoff(LogoffWidget v) {
        v.showLogoffDialog();
    }

    public static void triggerLogout(LogoffWidget v) {
        v.showLogoutDialog();
    }
}
