/*
 * Hosts the fake call settings (伪装来电设置) widget. The widget is found and started with this
 * activity, and the title bar's left icon is wired to backListener.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.dordabex.fakecallsetting.FakeCallSettingWidget;
import com.bravatro.assemble.R;

public class FakeCallSettingActivity extends BaseActivity {

    public FakeCallSettingWidget widget;
    public ClickListener backListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // Finishes only for a click on the view with id R.id.view_top_left; any other id falls
            // through the switch and is ignored.
            switch (view.getId()) {
                case R.id.view_top_left:
                  finish();
                    break;
            }

        }
    };

    @Override
    public void onCreateContent(Bundle bundle) {
        this.className = "FakeCallSettingActivity";
        setContentView(R.layout.activity_fake_call_setting);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("伪装来电设置");
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }
}
