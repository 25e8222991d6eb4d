/*
 * Hosts the join-family screen and guards its back arrow: the activity closes only when the widget
 * is absent or reports that a family exists.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.auth.family.joinfamily.JoinFamilyWidget;
import com.bravatro.assemble.R;

public class JoinFamilyActivity extends BaseActivity{

     public JoinFamilyWidget widget;


    @Override
    public void addViewAction() {
        setTitle("加入家庭");
        setLeftPic(R.mipmap.icon_back_black,backListener);

    }
    public ClickListener backListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // A null widget means onCreateWidget has not run yet, so the screen closes. Once the
            // widget exists, checkFamilyExists decides, and a false result leaves the user on this
            // screen.
            if(getWidget() == null || getWidget().checkFamilyExists()) {
                finish();
            }
        }
    };
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "JoinFamilyActivity";
        setContentView(R.layout.activity_join_family);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public JoinFamilyWidget getWidget() {
        return widget;
    }
}
