/*
 * Settings screen: the MySettingWidget in activity_setting, a type from the selectcontact package,
 * is started with this activity. addViewAction keeps the base title setup, then adds the "设置"
 * title and a back icon whose click finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.selectcontact.MySettingWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: SettingActivity
 * @功能描述: 设置
 */
public class SettingActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		MySettingWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		className = "SettingActivity";
		setContentView(R.layout.activity_setting);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("设置");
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
