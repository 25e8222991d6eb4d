/*
 * Shows the check-track screen, whose CheckTrackWidget is given this activity and the saved-state
 * bundle.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.checktrack.CheckTrackWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: CheckTrackActivity
 * @功能描述: 查看轨迹
 */
public class CheckTrackActivity extends BaseActivity
{
	public CheckTrackWidget widget;

	public Bundle savedInstanceState;

	@Override
	public CoreWidget onCreateWidget()
	{
		widget = findViewById(R.id.widget);
		widget.start(this);
		widget.setSavedInstanceState(savedInstanceState);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		// The bundle is kept in a field because onCreateWidget takes no argument. It is stored
		// before super.onCreateContent, so it is already set for any widget creation that call
		// leads to.
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_check_track);
		super.onCreateContent(savedInstanceState);
	}
}
