/*
 * Address-picking screen: SelectLocationWidget receives this activity and the saved-state bundle.
 * The title bar's back icon and "完成" text share one listener that either finishes the activity or
 * tells the widget to confirm the selection.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.selectlocation.SelectLocationWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: SelectLocationActivity
 * @功能描述: 选择地点
 */
public class SelectLocationActivity extends BaseActivity
{
	public SelectLocationWidget widget;

	/**
	 * Static accessor that returns the given activity's widget field; it yields null until
	 * onCreateWidget has run on that activity.
	 */
	public static SelectLocationWidget getWidget(SelectLocationActivity activity)
	{
		return activity.widget;
	}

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
		className = "SelectLocationActivity";
		// Stored before setContentView and the base call, so the field is already set when
		// onCreateWidget reads it for any widget creation those calls trigger.
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_select_location);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("选择地址");
		setLeftPic(R.mipmap.icon_title_back, clickListener);
		setRightText("完成", clickListener);
		setRightTextColor(0xFF0057FF, 14.0F);
	}

	public ClickListener clickListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			if (v.getId() == R.id.view_top_left)
			{
				finish();
			}
			else if (v.getId() == R.id.view_top_right)
			{
				// Goes through getWidget on the outer activity, so a tap before onCreateWidget has
				// run would reach a null widget.
				getWidget(SelectLocationActivity.this).confirmSelection();
			}
		}
	};
}
