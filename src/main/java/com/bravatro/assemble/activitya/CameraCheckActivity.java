/*
 * Hosts the camera check widget: the widget is found in the layout and started with this activity,
 * and the left title icon closes the screen.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.cameracheck.CameraCheckWidget;
import com.bravatro.assemble.R;

public class CameraCheckActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "CameraCheckActivity";
    setContentView(R.layout.activity_camera_check);
    super.onCreateContent(bundle);
  }

  @Override
  public CoreWidget onCreateWidget() {
    CameraCheckWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    // No title is set here; after the base setup, only the back icon is added.
    super.addViewAction();

    setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {

        finish();
      }
    });

  }
}
