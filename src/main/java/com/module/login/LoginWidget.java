/*
 * Login screen. onCreateContent inflates the layout, finds the views and restores the agreement
 * checkbox from SPManager. addViewAction wires one shared click listener and turns the agreement
 * text into two tappable links. onAfterCreate loads the background image and starts LoginManager,
 * which onDestroy stops. The phone and weixin buttons only proceed while the agreement view is
 * selected. Credentials arriving through saveCredentials go to BindPresenter.submitBinding, and
 * onActionSuccess broadcasts the login and refreshes account state.
 */
package com.module.login;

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
import com.app.util.SPManager;
import com.bravatro.kiwi.view.LeftRightMoveImageView;

import app.api.ApiFacade;

import app.module.binding.ActionResultView;
import app.module.binding.BindPresenter;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

import app.push.EventBus2;

import login.LoginListener;
import login.LoginManager;
import login.LoginUtil;

public class LoginWidget extends BaseWidget implements ActionResultView, LoginListener {


    public BindPresenter presenter;


    public ImageLoaderPresenter imageLoader;

    public LeftRightMoveImageView backgroundImage;

    public AnsenTextView agreementView;

    public View phoneLoginView;
    public View weixinLoginView;


    /**
     * Read once from preferences at creation. Clicks update the view's selected state and the
     * preferences, not this field, so the click handler checks agreementView.isSelected().
     */
    public boolean agreementChecked;


    @Override
    public void retryPhoneLogin() {
        presenter.getPresenterView().openPhoneLoginPage();
    }

    @Override
    public void retryPhoneLoginWithMessage(String message) {
        presenter.getPresenterView().openPhoneLoginPage();
    }

    @Override
    public void addViewAction() {
        phoneLoginView.setOnClickListener(clickListener);
        weixinLoginView.setOnClickListener(clickListener);
        View closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(clickListener);

        agreementView.setOnClickListener(clickListener);

        SpannableString spannableString = new SpannableString(getString(R.string.login_express_agreement));
        // The first 《…》 pair becomes the user-agreement link. The end is indexOf("》")+1 because
        // setSpan's end is exclusive: if 《 is at 6 and 》 at 11, the span covers 6 to 12 with both
        // brackets included. If the text lacks 《 or 》, indexOf returns -1 and setSpan throws.
        spannableString.setSpan(agreementSpan, spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the final bracket pair for the privacy link; with only one pair in the
        // string, both links would cover the same text.
        spannableString.setSpan(privacySpan, spannableString.toString().lastIndexOf("《"), spannableString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), spannableString.toString().lastIndexOf("《"), spannableString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (agreementView != null) {
            // LinkMovementMethod routes taps on the ClickableSpans to their onClick; without it
            // the links stay inert text.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setText(spannableString);
        }

    }

    @Override
    public void saveCredentials(String accessToken, String openId) {
        presenter.submitBinding(accessToken, openId);
    }

    @Override
    public BasePresenter getPresenter() {


        if (presenter == null) {
            presenter = new BindPresenter(this);
        }

        // Unlike the presenter, a new ImageLoaderPresenter is made on each call. onAfterCreate
        // uses it, so getPresenter must run before that.
        imageLoader = new ImageLoaderPresenter(-1);
        return presenter;
    }


    @Override
    public void onActionSuccess() {
        // Broadcasts login success to other subscribers, then refreshes this screen's account
        // state.
        EventBus2.getInstance().notifyLoginSuccess();
        presenter.getPresenterView().refreshAccountState();
    }


    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_login);

        backgroundImage = findViewById(R.id.iv_login_bg);

        agreementView = findViewById(R.id.tv_agreement);

        // Acceptance persists under "agreement_check", so a previous choice is restored on the
        // next open.
        agreementChecked = SPManager.getInstance().getBoolean("agreement_check", false);
        agreementView.setSelected(agreementChecked);

        phoneLoginView = findViewById(R.id.ll_phone_login);
        weixinLoginView = findViewById(R.id.iv_weixin_login);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        imageLoader.loadResourceCircle(R.mipmap.bg_login, backgroundImage);

        // Paired with the stop call in onDestroy.
        LoginManager.getInstance().start();
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_phone_login) {
                // The agreement view's selected state acts as the checkbox; while it is
                // unselected, a toast is shown and no login starts.
                if (!agreementView.isSelected()) {
                    LoginWidget.this.showToast(R.string.please_select_agreement);
                    return;
                }
                presenter.getPresenterView().openPhoneLoginPage();
            } else if (id == R.id.iv_weixin_login) {
                if (!agreementView.isSelected()) {
                    LoginWidget.this.showToast(R.string.please_select_agreement);
                    return;
                }
                presenter.getPresenterView().retryWeixinLogin();

            } else if (id == R.id.iv_close) {
                finish();
            } else if (id == R.id.tv_agreement) {
                // Toggles the selected state and stores it at once so it survives reopening the
                // screen.
                agreementView.setSelected(!agreementView.isSelected());
                SPManager.getInstance().putBoolean("agreement_check", agreementView.isSelected());
            }
        }
    };

    //用户协议span
    public ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            presenter.getRouter().openUrl("url://m/agreements/user", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the default underline; the color comes from the ForegroundColorSpan set over
            // the same range.
            ds.setUnderlineText(false);
        }
    };

    //隐私政策span
    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

            // Opens through ApiFacade's protocol info rather than the presenter router used by the
            // agreement link.
            ApiFacade.getProtocolInfo().openUrl("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().stop();
    }

    @Override
    public void registerEvents() {
        // Registers this widget with LoginUtil as the LoginListener.
        LoginUtil.register(this);
    }


}
