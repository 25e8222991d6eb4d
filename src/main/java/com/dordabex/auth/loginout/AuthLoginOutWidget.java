/*
 * Shows a logout confirmation screen with the current user's avatar and mobile number. The confirm
 * button hands logout to the presenter and the cancel button closes the screen. The presenter is
 * created lazily in getPresenter and then read by onAfterCreate and the click listener, so both of
 * those rely on getPresenter having run first.
 */
package com.dordabex.auth.loginout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.module.auth.R;

import listener.ClickListener;

import logout.AuthLoginOutPresenter;
import logout.AuthLoginOutView;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

public class AuthLoginOutWidget extends BaseWidget implements AuthLoginOutView {

    public AuthLoginOutPresenter presenter;
    public ImageView avatarView;
    public ImageLoaderPresenter imageLoader;

    public AuthLoginOutWidget(Context context) {
        super(context);
    }

    public AuthLoginOutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthLoginOutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // Both buttons share one listener, which tells them apart by view id.
        setViewOnClick(R.id.tv_confirm, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is built once, and later calls return the same instance.
        if (null == presenter) {
            presenter = new AuthLoginOutPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        User user = presenter.getUser2();
        // With no user, the avatar and name views keep whatever the layout gives them.
        if (null == user) {
            return;
        }

        // An empty avatar URL skips loading entirely; otherwise the default avatar resource is
        // passed as the placeholder for the load.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            imageLoader.loadWithPlaceholder(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        }

        // The name field is filled with the user's mobile number.
        setText(R.id.tv_name, user.getMobile());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_login_out);
        // avatarView and imageLoader are set here and used in onAfterCreate, so content creation
        // has to happen before that step.
        avatarView = findViewById(R.id.iv_avatar);
        imageLoader = new ImageLoaderPresenter(0xFFFFFFFF);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any other view id fall through and do nothing.
            if (v.getId() == R.id.tv_cancel) {
                finish();
            } else if (v.getId() == R.id.tv_confirm) {
                presenter.logout();
            }
        }
    };
}
