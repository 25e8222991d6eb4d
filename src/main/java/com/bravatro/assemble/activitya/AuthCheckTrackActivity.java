/*
 * Hosts the track-check widget full screen with a transparent status bar. onCreateContent inflates
 * the layout and keeps the saved state. onCreateWidget then finds the widget, starts it with this
 * activity and hands it that state.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.location.checktrack.AuthCheckTrackWidget;
import com.bravatro.assemble.R;

public class AuthCheckTrackActivity extends BaseActivity {
  public Bundle savedInstanceState;

  @Override
  public void onCreateContent(Bundle savedInstanceState) {
    this.className = "AuthCheckTrackActivity";
    // Stored before super.onCreateContent so the field is already set whenever onCreateWidget
    // reads it; on a fresh start it is null and is passed on as null.
    this.savedInstanceState = savedInstanceState;
    setContentView(R.layout.activity_check_track_auth);
    super.onCreateContent(savedInstanceState);
    StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
  }

  @Override
  public CoreWidget onCreateWidget() {
    AuthCheckTrackWidget widget = findViewById(R.id.widget);
    widget.start(this);
    widget.setSavedInstanceState(savedInstanceState);
    return widget;
  }
}
