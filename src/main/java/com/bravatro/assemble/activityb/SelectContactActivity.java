/*
 * Screen for choosing a contact by phone number to add as a person to care about. The
 * SelectContactWidget in activity_select_contact is started with this activity. The title bar
 * keeps the base setup, then gets a fixed title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.selectcontact.SelectContactWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: SelectContactActivity.java
 * @功能描述: 手机号-选择联系人
 */
public class SelectContactActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		SelectContactWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		className = "SelectContactActivity";
		setContentView(R.layout.activity_select_contact);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("手机号添加关心的人");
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
