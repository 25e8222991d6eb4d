/*
 * Launch screen that sets its own layout and leaves the rest of start-up to BaseLauncherActivity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseLauncherActivity;
import com.bravatro.assemble.R;

public class LauncherActivity extends BaseLauncherActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
        super.onCreateContent(savedInstanceState);
    }
}
