/*
 * Callback wrapper for the picture captcha that also cleans up its CaptchaDialogManager. Success
 * and failure first dismiss the progress dialog, then dismiss the captcha and loading dialogs,
 * cancel the timeout timer and null those manager fields, and only then pass the response on.
 * onPicReady dismisses only the progress dialog and leaves the captcha open.
 */
package com.bratanix;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.g.bratanix.core.DefaultCallBack;
import com.g.bratanix.core.GyConfig;

import java.util.Timer;

/**
 * 图形验证码回调封装类
 */
public final class PicCallBackWrapper extends GyCallBackWrapper implements PicCallBack {

	private PicCallBack picCallBack;
	/**
	 * Read by showPicDialog to require a showing loading dialog, and here to decide whether to
	 * dismiss it.
	 */
	public boolean showProgress;
	public CaptchaDialogManager dialogManager;

	public PicCallBackWrapper(final PicCallBack callBack, final boolean showProgress, final CaptchaDialogManager dialogManager) {
		super(callBack);
		picCallBack = callBack;
		this.showProgress = showProgress;
		this.dialogManager = dialogManager;
	}

	@Override
	public final void onSuccess(GYResponse response) {
		dismissProgress();
		releaseDialogs();
		super.onSuccess(response);
	}

	@Override
	public final void onFailed(GYResponse response) {
		dismissProgress();
		releaseDialogs();
		super.onFailed(response);
	}

	@Override
	public final void onPicReady(GYResponse gyResponse) {
		dismissProgress();
		if (picCallBack != null) {
			if (gyResponse != null && GyConfig.isGyuidEnabled()) {
				gyResponse.setGyuid(GyConfig.getGyuid());
			}
			try {
				picCallBack.onPicReady(gyResponse);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		} else {
			DefaultCallBack.init();
			DefaultCallBack.defaultCallback(gyResponse);
		}
	}

	/**
	 * Once releaseDialogs has nulled dialogManager, a later call with showProgress set throws when
	 * reading the field, and the throw is swallowed here.
	 */
	private void dismissProgress(){
		try{
			if(showProgress){
				CaptchaDialogManager manager = dialogManager;
				try {
					ProgressDialog loadingDialog = manager.loadingDialog;
					if (loadingDialog != null && loadingDialog.isShowing()) {
						manager.loadingDialog.dismiss();
					}
				} catch (Throwable e) {
					e.getMessage();
				}
			}
		}catch (Throwable e){

		}
	}

	private void releaseDialogs(){
		if(dialogManager!=null){
			AlertDialog picDialog = dialogManager.picDialog;
			if (picDialog != null) {
				picDialog.dismiss();
				dialogManager.picDialog = null;
			}
			ProgressDialog loadingDialog = dialogManager.loadingDialog;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				dialogManager.loadingDialog = null;
			}
			Timer timer = dialogManager.timer;
			if (timer != null) {
				timer.cancel();
				dialogManager.timer = null;
			}
			// Dropping the manager makes the release happen once; later success or failure calls
			// still reach the client callback.
			dialogManager = null;
		}
	}
}
