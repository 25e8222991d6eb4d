/*
 * Caller screen: activity_from_person is set as the layout and its FromPersonWidget is started
 * with this activity. addViewAction keeps the base setup, then adds the "来电人" title and a back
 * icon that finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.fromperson.FromPersonWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: FromPersonActivity.java
 * @功能描述: 来电人
 */
public class FromPersonActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		FromPersonWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		// className is assigned before the base call, so the value is in place when the base
		// content setup runs.
		className = "FromPersonActivity";
		setContentView(R.layout.activity_from_person);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("来电人");
		setLeftPic(R.mipmap.icon_title_back, new ClickListener()
		{
			@Override
			public void onViewClick(View v)
			{
				finish();
			}
		});
	}
}
