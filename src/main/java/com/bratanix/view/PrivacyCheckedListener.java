/*
 * Keeps the privacy checkbox background in step with its checked state. It takes the checked or
 * unchecked image path from the activity's UI config and resolves it to a drawable id through the
 * application context.
 */
package com.bratanix.view;

import android.widget.CompoundButton;

import com.g.bratanix.cta.GyUtils;

/**
 * 复选框改变回调
 */
final class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ELoginActivity activity;

    public PrivacyCheckedListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This listener fires on every checked change, including calls to setChecked, so the image
        // follows programmatic changes too.
        if (isChecked) {
            ELoginActivity.getPrivacyCheckBox(activity).setBackgroundResource(GyUtils.getDrawableId(activity.getApplicationContext(), ELoginActivity.getUiConfig(activity).getCheckedImgPath()));
        } else {
            ELoginActivity.getPrivacyCheckBox(activity).setBackgroundResource(GyUtils.getDrawableId(activity.getApplicationContext(), ELoginActivity.getUiConfig(activity).getUnCheckedImgPath()));
        }
    }

}
