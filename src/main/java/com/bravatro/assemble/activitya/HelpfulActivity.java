/*
 * Shows the help screen: a titled bar whose back arrow finishes the activity, and a content layout
 * holding a HelpfulWidget. That widget is started with this activity as its host and returned to
 * the base class.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.helpful.HelpfulWidget;
import com.bravatro.assemble.R;

/**
 * 帮助页面
 */
public class HelpfulActivity extends BaseActivity {
    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("帮助");
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitleTextColor(0xFFFFFFFF);
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "HelpfulActivity";
        setContentView(R.layout.activity_helpful);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        // The generic findViewById casts the found view to HelpfulWidget, so the view with id
        // widget in activity_helpful must be of that type or a ClassCastException is thrown.
        HelpfulWidget helpfulWidget = findViewById(R.id.widget);
        helpfulWidget.start(this);
        return helpfulWidget;
    }
}
