/*
 * Shows the screen for adding or editing a location reminder. The string parameter picks the
 * title, and an AuthSelectLocationWidget from the layout is started with this activity and
 * returned as the screen's widget.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.location.selectlocation.AuthSelectLocationWidget;
import com.bravatro.assemble.R;

/**
 * 添加或修改地点提醒
 *
 */
public class SettingLocationRemindActivity extends BaseActivity {

    @Override
    public void addViewAction() {
        super.addViewAction();
        boolean isAdd = true;
        // With no parameter the screen counts as adding. Boolean.parseBoolean yields true only for
        // "true" in any letter case, so "TRUE" keeps the add title, while "false" or "1" switch to
        // the edit title.
        if(getParamStr() != null) {
            isAdd = Boolean.parseBoolean(getParamStr());
        }
        setTitle(isAdd ? "添加新地点提醒" : "修改地点提醒");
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
        className = "SettingLocationRemindActivity";
        setContentView(R.layout.activity_setting_location_remind);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        AuthSelectLocationWidget authSelectLocationWidget = findViewById(R.id.widget);
        authSelectLocationWidget.start(this);
        return authSelectLocationWidget;
    }
}
