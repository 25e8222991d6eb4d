/*
 * Base wrapper that outcomes pass through before reaching the client's GyCallBack. notifySuccess
 * and notifyFailed build a GYResponse from a code and message and dispatch it through the
 * overridable onSuccess and onFailed, so subclasses such as PicCallBackWrapper can clean up first.
 */
package com.bratanix;

import com.g.bratanix.core.DefaultCallBack;
import com.g.bratanix.core.GyConfig;

public class GyCallBackWrapper implements GyCallBack {

	public GyCallBack callBack;

	public GyCallBackWrapper(GyCallBack callBack) {
		this.callBack = callBack;
	}

	public final void notifySuccess(int code, String msg) {
		GYResponse response = GYResponse.obtain(true, code, msg);
		onSuccess(response);
	}

	public final void notifyFailed(int code, String msg) {
		GYResponse response = GYResponse.obtain(false, code, msg);
		onFailed(response);
	}

	@Override
	public void onSuccess(GYResponse response) {
		// Stamps the gyuid when enabled, catches anything the client callback throws, and falls
		// back to DefaultCallBack when no client callback was given.
		if (callBack != null) {
			if (response != null && GyConfig.isGyuidEnabled()) {
				response.setGyuid(GyConfig.getGyuid());
			}
			try {
				callBack.onSuccess(response);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		} else {
			DefaultCallBack.init();
			DefaultCallBack.defaultCallback(response);
		}
	}

	@Override
	public void onFailed(GYResponse response) {
		if (callBack != null) {
			if (response != null && GyConfig.isGyuidEnabled()) {
				response.setGyuid(GyConfig.getGyuid());
			}
			try {
				callBack.onFailed(response);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		} else {
			DefaultCallBack.init();
			DefaultCallBack.defaultCallback(response);
		}
	}

}
