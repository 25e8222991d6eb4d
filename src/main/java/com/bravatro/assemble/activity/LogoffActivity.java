/*
 * Hosts the account-deletion screen. The LogoffWidget from the layout is started with this
 * activity and returned as the screen's widget. The base view actions are kept, and a fixed title
 * is added along with a back icon that simply finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import app.module.binding.ActionResultView;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.logoff.LogoffWidget;
import com.bravatro.assemble.R;

public class LogoffActivity extends BaseActivity implements ActionResultView {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logoff);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // R.id.widget in activity_logoff must be a LogoffWidget for this cast to succeed.
        LogoffWidget logoffWidget = findViewById(R.id.widget);
        logoffWidget.start(this);
        return logoffWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("彻底注销账号");
        setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty: a success reported through ActionResultView triggers nothing here.
     */
    @Override
    public void onActionSuccess() {
    }
}
