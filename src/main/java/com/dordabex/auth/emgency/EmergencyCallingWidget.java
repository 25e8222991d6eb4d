/*
 * Drives an SOS panel: a tap on the SOS or call button asks the presenter for contacts, and
 * updateButton then starts a countdown, prompts the user to add a contact, or opens the contact
 * settings. While a countdown runs, a second tap submits the emergency instead, and both submit
 * success and the timer finishing restore the idle labels. The countingDown and callRequested
 * flags carry this state between clicks and presenter callbacks. presenter is only assigned in
 * getPresenter, so that must run before any click or callback uses it.
 */
package com.dordabex.auth.emgency;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import emergency.EmergencyContactPresenter;
import emergency.EmergencyContactView;

import app.dialog.DialogUtil;
import app.dialog.MessageDialog;
import app.presenter2.BasePresenter;

public class EmergencyCallingWidget extends BaseWidget implements EmergencyContactView {
    public EmergencyContactPresenter presenter;
    public CountDownTimer countDownTimer;
    public boolean callRequested;
    public boolean countingDown = false;
    public MessageDialog noContactDialog;

    private ClickListener emptyClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {

        }
    };

    public EmergencyCallingWidget(Context context) {
        super(context);
    }

    public EmergencyCallingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmergencyCallingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_sos, clickListener);
        setViewOnClick(R.id.tv_call, clickListener);
        setViewOnClick(R.id.tv_setting, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter == null) {
            presenter = new EmergencyContactPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_emergency_calling);
    }

    /**
     * Marks the countdown as running before it starts, so the next SOS or call tap submits instead
     * of reloading contacts. A zero delay falls back to ten seconds.
     */
    @Override
    public void showCountdown(int second) {
        countingDown = true;
        setText(R.id.tv_call, "停止求助");
        if(second == 0) {
            second = 10;
        }
        startCountdown(second);
    }

    /**
     * The timer is built once, so only the first call's seconds set its length; later calls cancel
     * and restart that same timer. For example, 10 gives an 11000 ms timer with a one-second tick,
     * and each tick writes the whole seconds left, found by integer division, onto the SOS button.
     */
    public void startCountdown(int second) {
        if(countDownTimer == null) {
            countDownTimer = new CountDownTimer((second + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(R.id.tv_sos, String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    onSubmitSuccess();
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    /**
     * This is also the timer's finish handler, so expiry and a confirmed submit both reset the
     * flag, cancel the timer and restore the idle labels in the same way.
     */
    @Override
    public void onSubmitSuccess() {
        countingDown = false;
        setText(R.id.tv_call, "立即求助");
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        setText(R.id.tv_sos, "SOS");
    }

    /**
     * callRequested separates a call tap from a settings tap. A call with contacts loads the
     * countdown, and a call without contacts shows the prompt. A settings tap opens the settings
     * whatever hasContact is.
     */
    @Override
    public void updateButton(boolean hasContact) {
        if(callRequested) {
            if (hasContact) {
                presenter.loadCountdown();
            } else {
                // The prompt dialog is created once and reused on later taps.
                if(noContactDialog == null) {
                    noContactDialog = new MessageDialog(getActivity(),
                            "提示",
                            "您还没有添加紧急联系人快去设置紧急联系人吧",
                            "立即设置紧急联系人",
                            "",
                            new MessageDialog.Callback() {
                                @Override
                                public void onConfirm(String tag, String extra) {
                                    presenter.getPresenterView().openEmergencySetting();
                                }

                                @Override
                                public void onCancel(String tag) {
                                    DialogUtil.notifyCallback(this, tag);
                                }
                            });
                }
                noContactDialog.show();
            }
        } else {
            presenter.getPresenterView().openEmergencySetting();
        }
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if(id == R.id.tv_sos || id == R.id.tv_call) {
                callRequested = true;
                // A tap during a running countdown submits right away rather than starting another
                // contact lookup.
                if(countingDown) {
                    presenter.submitEmergency();
                } else {
                    presenter.loadContacts();
                }
            } else if(id == R.id.tv_setting) {
                callRequested = false;
                presenter.loadContacts();
            }
        }
    };
}
