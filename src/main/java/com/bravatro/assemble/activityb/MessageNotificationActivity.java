/*
 * Message-notification screen: a MessageNotificationWidget started with this activity fills the
 * page. The title bar gets the base setup, a fixed title and a back icon that finishes the
 * activity.
 */
package com.bravatro.assemble.activityb;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.message.MessageNotificationWidget;
import com.bravatro.assemble.R;

/**
 * @类名描述: MessageNotificationActivity
 * @功能描述: 消息通知页面
 */
public class MessageNotificationActivity extends BaseActivity
{
	public MessageNotificationWidget widget;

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
		className = "MessageNotificationActivity";
		// Statistics are switched off for this screen. The flag is set before setContentView and
		// the base call, so it is already in place when they run.
		setNeedStatistical(false);
		setContentView(R.layout.activity_message_notification);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public void addViewAction()
	{
		super.addViewAction();
		setTitle("消息通知");
		setLeftPic(R.mipmap.icon_back_black, backListener);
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
