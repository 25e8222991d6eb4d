/*
 * Hosts the family notification screen with the same title bar and status bar styling as the other
 * blue screens here. It starts a FamilyNotifyWidget, which it looks up by
 * R.id.widget_family_notify rather than R.id.widget.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.familynotify.FamilyNotifyWidget;
import com.bravatro.assemble.R;

public class FamilyNotifyActivity extends BaseActivity {
    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("家庭通知");
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitleTextColor(0xFFFFFFFF);
        // 0xFF396DE6 is the opaque ARGB form of the #396DE6 used for the status bar, so the title
        // bar and status bar match.
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_notify);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        FamilyNotifyWidget familyNotifyWidget = findViewById(R.id.widget_family_notify);
        familyNotifyWidget.start(this);
        return familyNotifyWidget;
    }
}
