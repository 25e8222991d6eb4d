/*
 * Callback that holds the login activity; both success and failure only call toString on the
 * response and drop the result, so no state changes.
 */
package com.bratanix.view;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

final class PrefetchCallback implements GyCallBack {

	public final ELoginActivity activity;

	public PrefetchCallback(ELoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(GYResponse paramGYResponse) {
		paramGYResponse.toString();
	}

	@Override
	public final void onFailed(GYResponse paramGYResponse) {
		paramGYResponse.toString();
	}
}
