/*
 * Hosts the one-tap alarm (一键报警) widget: the widget is found in the layout and started with this
 * activity, and the title bar's left icon is wired to backListener to close the screen.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.callpolice.CallPoliceWidget;
import com.bravatro.assemble.R;

public class CallPoliceActivity extends BaseActivity {

  public CallPoliceWidget widget;
  public ClickListener backListener = new ClickListener() {
    @Override
    public void onViewClick(View view) {
      // Only a click whose view id is R.id.view_top_left finishes the activity; any other id falls
      // through the switch and does nothing.
      switch (view.getId()) {
        case R.id.view_top_left:
          finish();
          break;
      }
    }
  };

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "CallPoliceActivity";
    setContentView(R.layout.activity_call_police);
    super.onCreateContent(bundle);
  }

  @Override
  public CoreWidget onCreateWidget() {
    widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    super.addViewAction();
    setTitle("一键报警");
    setLeftPic(R.mipmap.icon_title_back, backListener);
  }
}
