/*
 * Edit screen for a reminder, built on ModificationRemindWidget in the add-remind layout, with
 * "AddRemindActivity" as its className. The title bar shows a back icon and, outside add mode, a
 * "删除" text. One listener routes both buttons by view id.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.modificationremind.ModificationRemindWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: ModificationRemindActivity
 * @功能描述: 修改提醒
 */
public class ModificationRemindActivity extends BaseActivity
{
	/**
	 * Read by addViewAction and by the listener, so both need onCreateWidget to have set it first.
	 */
	public ModificationRemindWidget widget;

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
		className = "AddRemindActivity";
		setContentView(R.layout.activity_add_remind);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		// Sets the title text size to 20 and passes false through to the base.
		setTitleTextSize(20.0F,false);
		setLeftPic(R.mipmap.icon_back_black, clickListener);
		// Reads widget, so onCreateWidget must already have run. The delete button appears only
		// in edit mode.
		if(!widget.isAddMode())
		{
			setRightText("删除", clickListener);
		}
	}

	public ClickListener clickListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			// The left button finishes the activity. The right button hands off to the widget's
			// showDeleteConfirm rather than deleting anything in this class.
			if (v.getId() == R.id.view_top_left)
			{
				finish();
			}
			else if (v.getId() == R.id.view_top_right)
			{
				widget.showDeleteConfirm();
			}
		}
	};




}
