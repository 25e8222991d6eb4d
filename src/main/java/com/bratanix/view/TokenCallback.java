/*
 * Callback created by the token listener with a reference back to it; success and failure both
 * only call toString on the response and ignore the string.
 */
package com.bratanix.view;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

final class TokenCallback implements GyCallBack {

	public final TokenResultListener tokenListener;


	public TokenCallback(TokenResultListener tokenListener) {
		this.tokenListener = tokenListener;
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
