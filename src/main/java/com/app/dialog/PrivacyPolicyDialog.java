/*
 * Shows a full-width, non-cancelable dialog whose text carries two tappable, highlighted titles in
 * 《》 brackets. The first opens the user agreement and the last opens the privacy policy. Confirm
 * and cancel taps are passed to an optional PolicyListener; the dialog dismisses itself only on
 * confirm. The constructor inflates the layout before building the text, because setupPolicyText
 * writes into contentView.
 */
package com.app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.R;

import app.api.ApiFacade;
import app.dialog.BaseDialog;

public class PrivacyPolicyDialog extends BaseDialog {
    public interface PolicyListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Can be set after construction, since the click listener reads callback at tap time; with no
     * callback the buttons do nothing beyond confirm's dismiss.
     */
    public void setCallback(PolicyListener listener) {
        this.callback = listener;
    }

    public PolicyListener callback;
    public TextView contentView;

    public PrivacyPolicyDialog(Context context) {
        this(context, R.style.base_dialog, false);
    }

    public PrivacyPolicyDialog(Context context, boolean cancelable) {
        this(context, R.style.base_dialog, cancelable);
    }

    /**
     * Width fills the screen and height wraps the content; back press and outside touches are both
     * disabled whatever cancelable is passed.
     */
    public PrivacyPolicyDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setContentView(R.layout.dialog_privacy_policy);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        setupPolicyText();
        findViewById(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_main_color_bg);
        findViewById(R.id.tv_cancel).setOnClickListener(buttonClickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(buttonClickListener);
    }

    /**
     * Confirm dismisses before notifying, while cancel leaves the dialog showing so the listener
     * decides whether to close it.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_confirm) {
                dismiss();
                if (callback != null)
                    callback.onConfirm();
            } else if (v.getId() == R.id.tv_cancel) {
                if (callback != null)
                    callback.onCancel();
            }
        }
    };

    /**
     * Underline is turned off so the link shows only through the colour span; code 1 is passed to
     * openUserPolicy.
     */
    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ApiFacade.getProtocolInfo().openUserPolicy(1);
        }
    };

    /**
     * Same as the agreement span but passes code 2 to openUserPolicy.
     */
    public ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ApiFacade.getProtocolInfo().openUserPolicy(2);
        }
    };

    /**
     * Inserts the app name into the policy string, then spans from the first 《 to one past the
     * first 》 and from the last 《 to one past the last 》, so both brackets are included. For "read
     * 《A》 and 《B》" the spans are 5–8 and 13–16. The string needs at least one bracket pair; a
     * missing 《 gives a start index of -1. With a single pair, both spans cover the same range.
     */
    public void setupPolicyText() {
        String str = getContext().getString(R.string.simple_privacy_policy, getContext().getString(R.string.app_name));
        SpannableString ss = new SpannableString(str);
        ss.setSpan(userAgreementSpan,
                ss.toString().indexOf("《"),
                ss.toString().indexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mainColor)),
                ss.toString().indexOf("《"),
                ss.toString().indexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置高亮样式一

        ss.setSpan(privacyPolicySpan,
                ss.toString().lastIndexOf("《"),
                ss.toString().lastIndexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mainColor)),
                ss.toString().lastIndexOf("《"),
                ss.toString().lastIndexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置高亮样式一
        //必须要设置，否则链接无效
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(ss);
    }
}
