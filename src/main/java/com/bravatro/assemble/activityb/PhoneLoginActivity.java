/*
 * Phone-login screen that sets activity_phonelogin and starts the PhoneLoginWidget found under
 * widget_phonelogin, an id that differs from the plain widget id the other screens use. It
 * overrides no addViewAction and sets no className, so the inherited behaviour applies.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.phonelogin.PhoneLoginWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: PhoneLoginActivity.java
 */
public class PhoneLoginActivity extends BaseActivity
{
	public PhoneLoginWidget widget = null;

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_phonelogin);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public CoreWidget onCreateWidget()
	{
		widget = findViewById(R.id.widget_phonelogin);
		widget.start(this);
		return widget;
	}

}
