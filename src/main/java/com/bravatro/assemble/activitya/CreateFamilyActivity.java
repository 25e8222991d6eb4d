/*
 * Hosts the create-family widget and picks the title from stored family data. With a stored
 * family_info value the screen is titled family information (家庭信息); otherwise it is titled create
 * family (创建家庭). The black back icon closes the screen.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.model.protocol.FamilyP;
import com.app.widget.CoreWidget;
import com.dordabex.auth.family.createfamily.CreateFamilyWidget;
import com.bravatro.assemble.R;

import app.api.ApiRegistry;

public class CreateFamilyActivity extends BaseActivity {
  public CreateFamilyWidget widget;
  private ClickListener backListener = new ClickListener() {
    @Override
    public void onViewClick(View view) {

    }
  };

  @Override
  public void onCreateContent(Bundle bundle) {
    this.className = "CreateFamilyActivity";
    setContentView(R.layout.activity_create_family);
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
    // The stored value is cast to FamilyP. A null result, whether nothing is stored or a null is
    // stored, selects the creation title.
    FamilyP familyP = (FamilyP) ApiRegistry.getNavigator().getStoredValue("family_info", false);
    if (familyP != null) {
      setTitle("家庭信息");
    } else {
      setTitle("创建家庭");
    }
    setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
      @Override
      public void onViewClick(View view) {
        finish();
      }
    });
  }
}
