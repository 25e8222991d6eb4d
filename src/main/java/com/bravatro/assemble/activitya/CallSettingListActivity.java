/*
 * Hosts the setting list widget, finding it in the layout and starting it with this activity.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.settinglist.SettingListWidget;
import com.bravatro.assemble.R;

public class CallSettingListActivity extends BaseActivity {

  @Override
  public void onCreateContent(Bundle bundle) {
    // The label stored here is SettingListActivity rather than this class's own name.
    this.className = "SettingListActivity";

    setContentView(R.layout.activity_setting_list);
    super.onCreateContent(bundle);
  }

  @Override
  public CoreWidget onCreateWidget() {
    SettingListWidget widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    // No title or back icon is set here beyond the base class setup.
    super.addViewAction();
  }
}
