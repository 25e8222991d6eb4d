/*
 * Shows the log-out screen with a blue title bar and status bar and a back arrow that finishes the
 * activity. An AuthLoginOutWidget from activity_log_out is started with this activity and returned
 * as the screen's widget.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.loginout.AuthLoginOutWidget;
import com.bravatro.assemble.R;

public class LoginOutActivity extends BaseActivity{
    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("退出登录");
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitleTextColor(0xFFFFFFFF);
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "LogOutActivity";
        // The layout must be set before the base class runs, because findViewById in
        // onCreateWidget finds nothing until activity_log_out is inflated.
        setContentView(R.layout.activity_log_out);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        AuthLoginOutWidget authLoginOutWidget = findViewById(R.id.widget);
        authLoginOutWidget.start(this);
        return authLoginOutWidget;
    }
}
