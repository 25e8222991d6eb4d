/*
 * Non-cancelable, full-width dialog that shows an icon, a text and up to two buttons described by
 * a Recharge object. setRecharge stores each button's client URL as its view tag. A tap opens that
 * URL through the protocol handler unless the optional UrlCallback intercepts it, and every tap
 * then closes the dialog.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import listener.ClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

import callback.UrlCallback;
import app.dialog.BaseDialog;
import app.presenter2.ImageLoaderPresenter;
import app.api.ApiFacade;

/**
 * 网页充值对话框
 */
public class WebRechargeDialog extends BaseDialog{
    public ImageLoaderPresenter imageLoader;
    public AnsenTextView rechargeButton;
    public AnsenTextView cancelButton;
    public AnsenTextView contentView;
    public AnsenImageView iconView;
    public UrlCallback clickHandler;
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // A button without a tag or with an empty URL does nothing but dismiss; the dialog
            // closes on every tap, whether the URL was opened, intercepted or absent.
            Object tag = v.getTag();
            if (null != tag) {
                String url = (String) tag;
                if (!TextUtils.isEmpty(url)) {
                    if (clickHandler == null
                            || !clickHandler.intercept(tag)) {
                       //gotoWeb
                        ApiFacade.getProtocolInfo().openUrl(url);
                    }
                }
            }
            dismiss();
        }
    };

    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(R.layout.dialog_web_recharge);
    }


    public final void initView(int resId) {
        setContentView(resId);
        imageLoader = new ImageLoaderPresenter(-1);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Back and outside taps cannot close the dialog, so tapping one of the two buttons is the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // add views
        contentView = findViewById(R.id.tv_content);
        rechargeButton = findViewById(R.id.tv_recharge);
        cancelButton = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.iv_icon);

        rechargeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public synchronized void dismiss() {
        // The image loader is cleared and the handler unbound here, so setRecharge has to run
        // before the dialog is dismissed.
        imageLoader = null;
        if (clickHandler != null) {
            clickHandler.bind(null);
        }
        super.dismiss();
    }

    public void setRecharge(Recharge rt) {
        if (null == rt) {
            return;
        }
        if (!TextUtils.isEmpty(rt.getIcon())) {
            imageLoader.loadSilently(rt.getIcon(), iconView);
        }
        contentView.setText(rt.getContent());

        // Button 0 fills the recharge view and button 1 the cancel view; with fewer buttons, a
        // view keeps its layout text and gets no tag.
        if (rt.getButtons() != null && rt.getButtons().size() > 0) {
            Button leftButton = rt.getButtons().get(0);
            rechargeButton.setTag(leftButton.getClient_url());
            rechargeButton.setText(leftButton.getContent());
        }
        if (rt.getButtons() != null && rt.getButtons().size() > 1) {
            Button rightButton = rt.getButtons().get(1);
            cancelButton.setTag(rightButton.getClient_url());
            cancelButton.setText(rightButton.getContent());
        }
    }

    public void setClickHandler(UrlCallback handler) {
        this.clickHandler = handler;
    }
}
