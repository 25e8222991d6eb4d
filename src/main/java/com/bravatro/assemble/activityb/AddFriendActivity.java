/*
 * Hosts the add-friend screen: activity_add_friend is set as the layout, the AddFriendWidget
 * inside it is started with this activity, and the title bar gets a fixed title and a back icon
 * that finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.brivono.addfriend.AddFriendWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: AddFriendActivity.java
 * @功能描述: 添加关心的人
 */
public class AddFriendActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		AddFriendWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_add_friend);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		// Unlike most screens here, super.addViewAction is not called, so this method applies only
		// the title and back icon set here.
		setTitle("添加关心的人");
		setLeftPic(R.mipmap.icon_title_back, backListener);
	}

	public ClickListener backListener = new ClickListener()
	{
		@Override
		public void onViewClick(View v)
		{
			finish();
		}
	};

}
