/*
 * Shows the about-us page by inflating activity_about_me and starting the AboutMeWidget found in
 * it with this activity. onCreateContent sets the layout before calling the base. addViewAction
 * keeps the base title setup, then adds the about_me title string and a back icon whose click
 * finishes the activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.aboutme.AboutMeWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: AboutMeActivity
 * @功能描述: 关于我们
 */
public class AboutMeActivity extends BaseActivity
{
	public CoreWidget onCreateWidget()
	{
		AboutMeWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	public void onCreateContent(Bundle savedInstanceState)
	{
            	// className is assigned before the base call, so the value is already set when the
            	// base content setup runs.
            	className = "AboutMeActivity";
		setContentView(R.layout.activity_about_me);
		super.onCreateContent(savedInstanceState);
	}



	public void addViewAction()
	{
		super.addViewAction();
		setTitle(R.string.about_me);
		setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
			@Override
			public void onViewClick(View view) {
				finish();
			}
		});

	}


}
