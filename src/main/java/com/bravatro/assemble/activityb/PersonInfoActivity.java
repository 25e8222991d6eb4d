/*
 * My-profile screen: activity_person_info is set as the layout and its PersonInfoWidget is started
 * with this activity. addViewAction keeps the base title setup, then adds the "我的资料" title and a
 * back icon whose click finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.personinfo.PersonInfoWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: PersonInfoActivity.java
 * @功能描述: 我的资料
 */
public class PersonInfoActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		PersonInfoWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		className = "PersonInfoActivity";
		setContentView(R.layout.activity_person_info);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("我的资料");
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
