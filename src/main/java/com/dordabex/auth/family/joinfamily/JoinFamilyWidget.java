/*
 * Lets the user join a family by typing an invite code, or move on to creating one. Each change in
 * the code view overwrites inviteCode, and tapping join hands that value to the presenter.
 * showConfirmDialog offers a confirm that repeats the join as confirmed. Tapping the surrounding
 * container focuses the first input box and forces the soft keyboard open, and onResume closes the
 * screen when the cache holds "ISCREATER" under the key of the same name.
 */
package com.dordabex.auth.family.joinfamily;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.util.MLog;
import com.jyn.vcview.VerificationCodeView;
import com.module.auth.R;

import joinfamily.JoinFamilyView;
import joinfamily.JoinFamilyPresenter;

import app.dialog.MessageDialog;

import app.presenter2.BasePresenter;

public class JoinFamilyWidget extends BaseWidget implements JoinFamilyView {

    public JoinFamilyPresenter presenter;
    public VerificationCodeView codeView;
    /**
     * Stays null until the code view reports its input through a() or b(). Tapping join before that
     * passes null to the presenter.
     */
    public String inviteCode;

    public JoinFamilyWidget(Context context) {
        super(context);
    }

    public JoinFamilyWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public JoinFamilyWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_join_family);
        codeView = findViewById(R.id.et_invite_code);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new JoinFamilyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_join, clickListener);
        setViewOnClick(R.id.rl_create_family, clickListener);
        setViewOnClick(R.id.rl_container, clickListener);
        codeView.setOnCodeFinishListener(codeListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_join) {
                // 0: first request, 1: confirmed in the dialog
                presenter.joinFamily(inviteCode, 0);
            } else if (i == R.id.rl_create_family) {
                presenter.getPresenterView().openCreateFamily();
            } else if (R.id.rl_container == view.getId()) {
                // The code view's first child is cast to EditText, so the layout must keep an
                // EditText as that child for the cast to succeed.
                focusInput(getActivity(), (EditText) codeView.getChildAt(0));
            }
        }
    };

    public VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onComplete(View view, String content) {
            MLog.i("helga", "onComplete" + content);
            // Both callbacks store the full current content, so a partial code is kept until the
            // next change replaces it, for example "12" becoming "123".
            inviteCode = content;
        }

        @Override
        public void onTextChange(View view, String content) {
            inviteCode = content;
        }
    };

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showConfirmDialog(String msg) {
        new MessageDialog(getContext(), "提示", msg, "确认", "暂不加入", "", new MessageDialog.Callback() {
            @Override
            public void onConfirm(String inputTxt, String tag) {
                // Reads inviteCode at confirm time, so the value sent is whatever the code view
                // last reported.
                presenter.joinFamily(inviteCode, 1);
            }

            @Override
            public void onCancel(String tag) {
            }
        }).show();
    }

    /**
     * Returns true when the presenter has family info. Otherwise it shows a toast and returns
     * false.
     */
    public boolean checkFamilyExists() {
        if (presenter.getFamilyInfo() != null) {
            return true;
        }
        showToast("必须有一个家庭！");
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is cast to String. Null or any other string leaves the screen open, and
        // only an exact "ISCREATER" finishes it.
        if (TextUtils.equals((String) presenter.getCache().getStoredValue("ISCREATER", true), "ISCREATER")) {
            finish();
        }
    }

    public static void focusInput(Activity activity, EditText codeView) {
        codeView.setFocusable(true);
        codeView.setFocusableInTouchMode(true);
        codeView.requestFocus();
        // Focus is requested first so that the keyboard, forced visible by this mode, targets the
        // code box.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
