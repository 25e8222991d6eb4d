/*
 * Hosts the pinhole camera detection (针孔摄像头检测) list widget. onCreateContent inflates the layout,
 * onCreateWidget finds and starts the widget, and addViewAction sets the title and a back icon
 * that finishes the activity.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.checklist.CheckListWidget;
import com.bravatro.assemble.R;

public class CheckListActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "CheckListActivity";
    setContentView(R.layout.activity_check_list);
    super.onCreateContent(bundle);
  }

  @Override
  public CoreWidget onCreateWidget() {
    CheckListWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("针孔摄像头检测");
    setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
      @Override
      public void onViewClick(View v) {
        finish();
      }
    });
  }
}
