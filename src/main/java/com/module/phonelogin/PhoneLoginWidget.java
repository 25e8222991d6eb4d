/*
 * Implements a phone-number login with an SMS code. The user must tick the agreement icon, enter
 * an 11-character phone number and request a code, which starts a 60-second countdown. The
 * send-code view's selected state blocks repeated requests until the countdown ends or the request
 * fails. A successful login notifies EventBus2, opens either the redirect URL or the main screen,
 * and closes this screen. The agreement line is built from a string resource whose two 《…》
 * sections become clickable links.
 */
package com.module.phonelogin;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiFacade;
import app.login.LoginPresenter;
import app.login.LoginView;
import app.presenter2.BasePresenter;
import app.push.EventBus2;

import listener.ClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.module.login.R;

public class PhoneLoginWidget extends BaseWidget implements LoginView {

    private LoginPresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    /**
     * The selected state of this image is the agreement checkbox. It is toggled on tap and checked
     * before login.
     */
    private ImageView privacyCheckView;
    private AnsenTextView agreementView;


    private ClickListener clickListener = new ClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                // The checks run in a fixed order: agreement ticked, phone not empty, phone
                // exactly 11 characters after trimming, then code not empty. Only the ends are
                // trimmed, so " 13800000000 " passes, while inner spaces count toward the length.
                if (!privacyCheckView.isSelected()) {
                    showToast("请勾选同意协议");
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }

                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }

                presenter.login(phone, code);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                // A selected send-code view means a countdown is running, so the tap is ignored.
                if (sendCodeView.isSelected()) {
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request is sent, so the button locks at once. If
                // the request fails, onCodeRequestFailed unlocks it again.
                startCountDown();
                presenter.requestSmsCode(phone);
                // Focus moves to the code field so the user can type the SMS code next.
                codeEdit.requestFocus();

            } else if (v.getId() == R.id.iv_title_back) {
                finish();
            } else if (v.getId() == R.id.iv_select_privacy) {
                // The selected state is flipped on each tap, and the login branch reads it.
                setSelected(privacyCheckView, !privacyCheckView.isSelected());
            }
        }
    };


    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verifiycode);
        sendCodeView = findViewById(R.id.tv_send_verifycode);
        privacyCheckView = findViewById(R.id.iv_select_privacy);
        agreementView = findViewById(R.id.tv_agreement);
    }

    @Override
    public void addViewAction() {
        sendCodeView.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.tv_phone_login, clickListener);
        setViewOnClick(R.id.iv_select_privacy, clickListener);
        setupAgreementText();
    }

    @Override
    public void onLoginSuccess(User user) {
        // Listeners are told about the login before navigation happens. A non-empty redirect URL
        // takes priority over opening the main screen.
        EventBus2.getInstance().onLogin();
        if (!TextUtils.isEmpty(user.getRedirect_url())) {
            presenter.getRouter().openUrl(user.getRedirect_url());
        }else {
            presenter.getRouter().openMain();
        }
        finish();
    }

    @Override
    public void onCodeSent() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onCodeRequestFailed() {
        // The view goes back to its retry text and is unlocked. The timer is cancelled so later
        // ticks do not overwrite the text or lock it again.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setSelected(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * This holds the timer of the latest countdown so that a failed request or onDestroy can
     * cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The argument is in milliseconds, and integer division truncates it to whole seconds. For
     * example, 59,400 ms is shown as "59s".
     */
    public void setCountDownText(long second) {
        sendCodeView.setText(((second / 1000)) + "s");
    }

    private void startCountDown() {
        sendCodeView.setSelected(true);
        // The countdown runs 60,000 ms in total and ticks every 1,000 ms, so the label counts down
        // from about 59s.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);

            }

            @Override
            public void onFinish() {

                // When the countdown ends, the view shows the retry text and is unlocked so a new
                // code can be requested.
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setSelected(false);
            }
        };
        countDownTimer.start();

    }


    /**
     * 初始化协议内容显示
     */
    public void setupAgreementText() {
        // The first 《…》 pair becomes the user-agreement link and the last pair becomes the privacy
        // link. The +1 extends each span past the closing bracket. The resource must contain both
        // brackets, or indexOf returns -1 and the span range is invalid. If it holds only one
        // pair, both links cover the same text.
        SpannableString agreementText = new SpannableString(getString(R.string.login_express_agreement));
        agreementText.setSpan(userAgreementSpan, agreementText.toString().indexOf("《"), agreementText.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#6335FE")), agreementText.toString().indexOf("《"), agreementText.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(privacySpan, agreementText.toString().lastIndexOf("《"), agreementText.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#6335FE")), agreementText.toString().lastIndexOf("《"), agreementText.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes taps on the text reach the ClickableSpans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(agreementText);
    }

    /**
     * 用户协议跳转
     */
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            presenter.getRouter().openUrl("url://m/agreements/user", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The default link underline is turned off. The link color comes from the separate
            // ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    };

    /**
     * 隐私协议跳转
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The privacy page is opened through ApiFacade's protocol info rather than through the
            // presenter's router.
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
        // The timer is cancelled and cleared so that no tick or finish callback touches
        // sendCodeView after the widget is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
