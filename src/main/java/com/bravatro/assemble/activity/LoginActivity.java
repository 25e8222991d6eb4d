/*
 * Hosts the login screen. The layout's widget view is a LoginWidget, which is started with this
 * activity as its result view and returned as the screen's widget. The status bar is made
 * transparent.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import app.module.binding.ActionResultView;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.login.LoginWidget;
import com.bravatro.assemble.R;

public class LoginActivity extends BaseActivity implements ActionResultView {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The assignment casts, so R.id.widget in activity_login must be a LoginWidget, or a
        // ClassCastException is thrown.
        LoginWidget loginWidget = findViewById(R.id.widget);
        loginWidget.start(this);
        return loginWidget;
    }

    /**
     * Left empty: a success reported through ActionResultView triggers nothing here.
     */
    @Override
    public void onActionSuccess() {
    }
}
