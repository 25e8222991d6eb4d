package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.person.setting.AuthSettingWidget;
import com.bravatro.assemble.R;

public class AuthSettingActivity extends BaseActivity {
  /**
   * Kept as a field so the back-icon handler can reach the widget after onCreateWidget.
   */
  public AuthSettingWidget widget;

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "AuthSettingActivity";
    setContentView(R.layout.activity_setting_auth);
    super.onCreateContent(bundle);
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);
  }

  @Override
  public CoreWidget onCreateWidget() {
    widget = findViewById(R.id.widget);
    widget.start(this);
    // Closing is driven by the widget: it calls onSettingChanged when it is done.
    widget.setCallback(new AuthSettingWidget.SettingCallback() {

      @Override
      public void onSettingChanged() {
        finish();
      }

    });
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("账号设置");
    // Back does not finish directly; it only submits the name, and the screen closes through
    // onSettingChanged.
    setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        // Null until onCreateWidget has run.
        if (widget != null) {
          widget.submitName();
        }

      }
    });
    // White text on the same blue as the status bar set in onCreateContent.
    setTitleTextColor(0xffffffff);
    setTitleBackgroundColor(0xff396DE6);

  }
}
