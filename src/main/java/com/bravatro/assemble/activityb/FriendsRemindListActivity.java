/*
 * Lists reminder friends through a FriendsRemindListWidget and adds a back icon and a right-hand
 * "设置提醒" text to the title bar. One shared listener serves both buttons and tells them apart by
 * view id.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.friendsremindlist.FriendsRemindListWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: FriendsRemindListActivity
 * @功能描述: 提醒好友列表
 */
public class FriendsRemindListActivity extends BaseActivity
{
	/**
	 * Kept in a field so the click listener can reach the widget; it stays null until
	 * onCreateWidget runs.
	 */
	public FriendsRemindListWidget widget;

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
            	className = "FriendsRemindListActivity";
		setContentView(R.layout.activity_friends_remind_list);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setLeftPic(R.mipmap.icon_title_back, clickListener);
		setRightText("设置提醒", clickListener);
		setRightTextColor(0xA81B2234, 14.0F);
	}

	public ClickListener clickListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			// view_top_left finishes the activity, view_top_right asks the widget to
			// queryOrRecharge, and any other id does nothing.
			if (v.getId() == R.id.view_top_left)
			{
				finish();
			}
			else if (v.getId() == R.id.view_top_right)
			{
				widget.queryOrRecharge();
			}
		}
	};

}
