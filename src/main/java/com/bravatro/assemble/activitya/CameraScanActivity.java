/*
 * Hosts the network camera scan (网络摄像头扫描) widget. The title bar has a white back icon and white
 * text on an opaque dark background, and the back icon closes the screen.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.scan.CameraScanWidget;
import com.bravatro.assemble.R;

public class CameraScanActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "CameraScanActivity";
    setContentView(R.layout.activity_camera_scan);
    super.onCreateContent(bundle);
  }

  @Override
  public CoreWidget onCreateWidget() {
    CameraScanWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("网络摄像头扫描");
    setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        finish();
      }
    });
    // Colors are ARGB ints, and the leading ff makes each fully opaque.
    setTitleTextColor(0xffFFFFFF);
    setTitleBackgroundColor(0xff0F003C);
  }
}
