/*
 * Hosts the emergency contacts (紧急联系人) widget under a blue header. The status bar and title
 * background share one blue, the title text and back icon are white, and the back icon finishes
 * the activity.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.emgency.setting.EmergencySettingWidget;
import com.bravatro.assemble.R;

public class EmergencySettingActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "EmergencySettingActivity";
    setContentView(R.layout.activity_emergency_setting);
    super.onCreateContent(bundle);
    // Matches the 0xff396DE6 title background set in addViewAction, so the status bar and title
    // bar look continuous.
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);
  }

  @Override
  public CoreWidget onCreateWidget() {
    EmergencySettingWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("紧急联系人");
    setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        finish();
      }
    });
    setTitleTextColor(0xffffffff);
    setTitleBackgroundColor(0xff396DE6);

  }
}
