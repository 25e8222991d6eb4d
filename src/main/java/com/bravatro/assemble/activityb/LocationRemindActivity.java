/*
 * Location-reminder screen built around a LocationRemindWidget that is started with this activity.
 * The title bar gets the base setup, a fixed title and a dark back icon.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.locationremind.LocationRemindWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: LocationRemindActivity
 * @功能描述: 地点提醒
 */
public class LocationRemindActivity extends BaseActivity
{
	/**
	 * Public field filled by onCreateWidget; it is null until then.
	 */
	public LocationRemindWidget widget;

	@Override
	public CoreWidget onCreateWidget()
	{
		widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		className = "LocationRemindActivity";
		setContentView(R.layout.activity_location_remind);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("设置地点提醒");
		setLeftPic(R.mipmap.icon_back_black, backListener);
	}

	/**
	 * Finishes on any click, whichever view fired it, unlike the listeners here that check view
	 * ids.
	 */
	public ClickListener backListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			finish();
		}
	};

}
