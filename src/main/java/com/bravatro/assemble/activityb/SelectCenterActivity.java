/*
 * Screen for picking a target position through a SelectCenterWidget. The title bar gets the base
 * setup plus a back icon, and no title is set in this class.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.selectcenter.SelectCenterWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: SelectCenterActivity
 * @功能描述: 选择目标位置
 */
public class SelectCenterActivity extends BaseActivity
{
	public SelectCenterWidget widget;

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
		className = "SelectCenterActivity";
		setContentView(R.layout.activity_select_center);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setLeftPic(R.mipmap.icon_title_back, backListener);
	}


	public ClickListener backListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			// The back icon is the only view wired to this listener, but the id check means a
			// click from any other view would do nothing.
			if (v.getId() == R.id.view_top_left)
			{
				finish();
			}
		}
	};


}
