/*
 * Forwards each click on the privacy checkbox to the shared session along with the box's current
 * checked state, and ignores any exception thrown along the way.
 */
package com.bratanix.view;

import android.view.View;

import com.g.bratanix.cta.CtaSession;

/**
 * 选择框点击监听
 */
final class PrivacyCheckBoxListener implements View.OnClickListener {

	public final ELoginActivity activity;

	public PrivacyCheckBoxListener(ELoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			CtaSession.getInstance().onPrivacyCheckBoxClick(ELoginActivity.getPrivacyCheckBox(activity).isChecked());
		} catch (Throwable e) {
			// ignore
		}
	}
}
