/*
 * Hosts the family exit widget and titles the screen by the current user's role. The creator of
 * the stored family sees dissolve family (解散家庭), and any other member sees leave family (退出家庭).
 * The status bar and title bar share one blue, and the white back icon finishes the activity.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.family.exit.ExitFamilyWidget;
import com.bravatro.assemble.R;

import app.api.ApiRegistry;

public class ExitFamilyActivity extends BaseActivity {
  public ExitFamilyWidget widget;
  private ClickListener backListener = new ClickListener() {
    @Override
    public void onViewClick(View view) {

    }
  };

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "ExitFamilyActivity";
    setContentView(R.layout.activity_exit_family);
    super.onCreateContent(bundle);
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);
  }

  @Override
  public CoreWidget onCreateWidget() {
    widget = findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  @Override
  public void addViewAction() {
    User user = BaseRuntimeData.getInstance().getUser();
    FamilyP familyP = (FamilyP) ApiRegistry.getNavigator().getStoredValue("family_info", false);
    // With no stored family_info, no title is set.
    if (familyP != null) {
      // Compares the family's creator id with the logged-in user's id from runtime data; a match
      // selects the dissolve title.
      if (familyP.getCreator_id() == user.getId()) {
        setTitle("解散家庭");
      } else {
        setTitle("退出家庭");
      }
    }
    setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
      @Override
      public void onViewClick(View view) {
        finish();
      }
    });
    setTitleTextColor(0xffffffff);
    setTitleBackgroundColor(0xff396DE6);
  }
}
