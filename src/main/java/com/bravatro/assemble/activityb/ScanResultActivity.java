/*
 * Scan-result screen: activity_scan_result is set as the layout and the ScanResultWidget in it is
 * started with this activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.scanresult.ScanResultWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: ScanResultActivity.java
 * @功能描述: 扫描结果页面
 */
public class ScanResultActivity extends BaseActivity
{
	@Override
	public CoreWidget onCreateWidget()
	{
		ScanResultWidget widget = findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		className = "ScanResultActivity";
		setContentView(R.layout.activity_scan_result);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
	}
}
