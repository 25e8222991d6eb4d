/*
 * Hosts the fake incoming call widget with a transparent status bar. The layout is inflated and
 * the status bar set before the base content setup, then the widget is found and started with this
 * activity.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.fakecall.FakeCallWidget;
import com.bravatro.assemble.R;

public class FakeCallActivity extends BaseActivity {

    private ClickListener backListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {

        }
    };
    public FakeCallWidget widget;

    @Override
    public void onCreateContent(Bundle bundle) {
        this.className = "FakeCallActivity";
        setContentView(R.layout.activity_fake_call);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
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
        // Adds no title or back icon of its own, only the base class setup.
        super.addViewAction();
    }
}
