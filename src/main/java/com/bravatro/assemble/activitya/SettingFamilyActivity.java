/*
 * Hosts the family settings screen, styled like the other blue screens. It keeps its started
 * SettingFamilyWidget in the public widget field, which stays null until onCreateWidget runs.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.family.settingfamily.SettingFamilyWidget;
import com.bravatro.assemble.R;

public class SettingFamilyActivity extends BaseActivity{
    public SettingFamilyWidget widget;

    public SettingFamilyActivity() {
        new ClickListener() {
            @Override
            public void onViewClick(View view) {

            }
        };
    }
    @Override
    public void addViewAction() {
        setTitle("家庭设置管理");
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) { finish(); }
        });
        setTitleTextColor(0xFFFFFFFF);
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "SettingFamilyActivity";
        // Inflating activity_setting_family before the base call makes R.id.widget findable when
        // onCreateWidget looks it up.
        setContentView(R.layout.activity_setting_family);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        // The field is assigned before start, so any code that reads widget while start runs
        // already sees the instance.
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }


}
