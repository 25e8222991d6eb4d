/*
 * Hosts the online-service screen. The OnlineServiceWidget from the layout is started with this
 * activity and returned as the screen's widget. The title comes from a string resource, and a back
 * icon finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.onlineservice.OnlineServiceWidget;
import com.bravatro.assemble.R;

public class OnlineServiceActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // className is assigned before super.onCreateContent runs, so the value is already in
        // place during the base creation step.
        className = "OnlineServiceActivity";
        setContentView(R.layout.activity_online_service);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // R.id.widget in activity_online_service must be an OnlineServiceWidget for this cast to
        // succeed.
        OnlineServiceWidget onlineServiceWidget = findViewById(R.id.widget);
        onlineServiceWidget.start(this);
        return onlineServiceWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(R.string.online_service);
        setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
