/*
 * Shows the system notice (系统通知) screen: the layout's widget is found and started with this
 * activity, and the title bar gets black text and a black back icon that closes the screen.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.systemnotice.AuthSystemNoticeWidget;
import com.bravatro.assemble.R;

public class AuthSystemNoticeActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "AuthSystemNoticeActivity";
    setContentView(R.layout.activity_system_notice_auth);
    super.onCreateContent(bundle);
    // The white status bar matches the white title background set in addViewAction.
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#ffffff"), false);
  }

  @Override
  public CoreWidget onCreateWidget() {
    // findViewById returns null when R.id.widget is not in the current layout, so onCreateContent
    // must set the layout before this lookup.
    AuthSystemNoticeWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("系统通知");
    setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        finish();
      }
    });
    setTitleTextColor(0xff000000);
    setTitleBackgroundColor(0xffffffff);

  }
}
