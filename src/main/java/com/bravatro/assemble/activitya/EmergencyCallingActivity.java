/*
 * Hosts the emergency help (紧急求助) widget on a dark header. The status bar and title background
 * share one color, the title text and back icon are white, and the back icon finishes the
 * activity.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.emgency.EmergencyCallingWidget;
import com.bravatro.assemble.R;

public class EmergencyCallingActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "EmergencyCallingActivity";
    setContentView(R.layout.activity_emergency_calling);
    super.onCreateContent(bundle);
    // This is the same color as the title background set in addViewAction, so the status bar and
    // title bar read as one band.
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#1B2234"), false);
  }

  @Override
  public CoreWidget onCreateWidget() {
    EmergencyCallingWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("紧急求助");
    setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        finish();
      }
    });
    setTitleTextColor(0xffffffff);
    setTitleBackgroundColor(0xff1B2234);

  }
}
