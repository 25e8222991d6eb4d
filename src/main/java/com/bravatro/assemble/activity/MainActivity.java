/*
 * Main screen. It picks one of two layouts based on the stored auth_version value, then starts the
 * BaseWidget found in that layout.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import app.api.ApiRegistry;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.AuthVersion;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout choice must happen before super.onCreateContent, and both layouts must
        // contain a BaseWidget with id widget.
        if (isAuthVersion()){
            setContentView(R.layout.activity_auth_main);
        }else{
            setContentView(R.layout.activity_main);
        }
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BaseWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public boolean isAuthVersion() {
        AuthVersion authVersion = (AuthVersion) ApiRegistry.getNavigator().getStoredValue("auth_version", false);
        // A missing stored value gives false, so the normal layout is used.
        return authVersion != null && authVersion.isIs_auth_version();
    }
}
