/*
 * Shows the captcha as a full-screen WebView dialog and ties its lifetime to a callback wrapper.
 * showPicDialog starts a 15-second timeout, creates the PicDialog, and shows then hides it, which
 * runs onCreate so the page loads while invisible. The page's bridge calls then drive the flow:
 * ready reveals the dialog and cancels the timer, and vertifyComplete or cancel ends it. The
 * picDialog, loadingDialog and timer fields are shared with PicCallBackWrapper, which dismisses
 * and nulls them when a result is reported.
 */
package com.bratanix;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.g.bratanix.core.EventTracker;
import com.g.bratanix.core.GyConfig;
import com.g.bratanix.cta.GyUtils;
import com.g.bratanix.device.network.NetworkUtils;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.jsbridge.DefaultJsHandler;
import com.g.bratanix.widget.LoadingDialog;

import java.util.Calendar;
import java.util.Timer;

public class CaptchaDialogManager {
	private static final String TAG = CaptchaDialogManager.class
			.toString();

	/**
	 * Nulled by PicCallBackWrapper.releaseDialogs, so CancelHandler and VerifyCompleteHandler
	 * check it for null before use.
	 */
	public PicDialog picDialog;
	public LoadingDialog loadingDialog;
	/**
	 * Replaced on each showPicDialog call; cancelled by ReadyHandler once the page is ready, and
	 * cancelled and nulled by releaseDialogs.
	 */
	public Timer timer;

	/**
	 * Dialog bound to its enclosing manager; it holds the validate code handed to the page and the
	 * wrapper that outcomes are reported to, and the bridge handlers it registers act on both.
	 */
	public final class PicDialog extends AlertDialog implements View.OnClickListener {

		private String validateCode;
		private PicCallBackWrapper callBack;

		public PicDialog(Context context, int theme, String validateCode, PicCallBackWrapper callBack) {
			super(context, theme);
			this.validateCode = validateCode;
			this.callBack = callBack;
		}

		public static String getValidateCode(PicDialog dialog) {
			return dialog.validateCode;
		}

		public static PicCallBackWrapper getCallBack(PicDialog dialog) {
			return dialog.callBack;
		}

		/**
		 * Returns the value it stored; GetVCodeHandler uses it to clear the code to an empty
		 * string after sending it once.
		 */
		public static String setValidateCode(PicDialog dialog, String validateCode) {
			dialog.validateCode = validateCode;
			return validateCode;
		}

		// 所属的 CaptchaDialogManager
		CaptchaDialogManager getManager() {
			return CaptchaDialogManager.this;
		}

		/**
		 * Runs on the first show() from showPicDialog. Every handler is registered before loadUrl
		 * so the page finds them when it starts calling; a failure while inflating or loading
		 * reports code 10006 through handleError.
		 */
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			try {
				super.onCreate(savedInstanceState);
				final Context context = getContext();
				setContentView(GyUtils.getLayout(context, "gy_pic_dialog"));
				BridgeWebView webView = findViewById(GyUtils.getId(context,
						"gy_pic_webview"));
				webView.setBackgroundColor(0);
				webView.setDefaultHandler(new DefaultJsHandler());
				webView.registerHandler("getVCode", new GetVCodeHandler(this));
				webView.registerHandler("ready", new ReadyHandler(this));
				webView.registerHandler("startCatchSensor", new StartSensorHandler(this));
				webView.registerHandler("getSensorInfo", new SensorInfoHandler(this));
				webView.registerHandler("getBaseInfo", new BaseInfoHandler(this));

				// 完成
				webView.registerHandler("vertifyComplete", new VerifyCompleteHandler(this));
				// 取消
				webView.registerHandler("cancel", new CancelHandler(this));
				// An empty validate code selects nonSense=0 and any other value nonSense=1; t is
				// the start of the current hour, so every load within one hour uses the same URL.
				String url = TextUtils.isEmpty(validateCode) ?
						GyConfig.getBaseUrl() + "/vcode/mobile/?nonSense=0&t=" + getMinuteTimestamp() :
						GyConfig.getBaseUrl() + "/vcode/mobile/?nonSense=1&t=" + getMinuteTimestamp();
				webView.loadUrl(url);
				CaptchaDialogManager.getTag();
			} catch (Exception e) {
				e.toString();
				handleError(e, callBack);
			}
		}

		/**
		 * The back key records event 10015 and reports failure 10015; through
		 * PicCallBackWrapper.onFailed this dismisses the dialogs and cancels the timer before the
		 * default key handling runs.
		 */
		@Override
		public final boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				EventTracker.track("10015");
				if (callBack != null) {
					callBack.notifyFailed(10015, "");
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public final void onClick(View v) {
		}
	}

	/**
	 * callBack must be non-null, since both early checks call it without a null test.
	 */
	public final void showPicDialog(final Context context, final String validateCode, final PicCallBackWrapper callBack) {
		// A network type of -1 ends the call with failure 10006 before any dialog or timer is
		// created.
		if (NetworkUtils.getNetworkType(context) == -1) {
			callBack.notifyFailed(10006, "网络请求异常");
			return;
		}
		try {
			// When showProgress is set, showLoadingDialog must already have been called and its
			// dialog still be showing; otherwise failure 10015 is reported and no captcha opens.
			boolean hasDismiss = callBack.showProgress;
			if (hasDismiss && (loadingDialog == null || !loadingDialog.isShowing())) {
				callBack.notifyFailed(10015, "");
				return;
			}
			try {
				// After 15000 ms TimeoutTask reports failure 10006 unless ReadyHandler or
				// releaseDialogs cancels the timer first; a failure creating the timer is
				// swallowed and the dialog still opens.
				TimeoutTask timeoutTask = new TimeoutTask(this, callBack);
				timer = new Timer();
				timer.schedule(timeoutTask, 15000);
			} catch (Exception e) {
				e.toString();
			}
			picDialog = new PicDialog(context, GyUtils.getStyle(context,
					"gy_translationTheme"), validateCode, callBack);
			// show() runs onCreate and starts loading the page; hide() keeps the dialog invisible
			// until ReadyHandler shows it.
			picDialog.show();
			picDialog.hide();
			WindowManager.LayoutParams lp = picDialog.getWindow()
					.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			Window window = picDialog.getWindow();
			window.setAttributes(lp);
		} catch (Exception e) {
			// Any failure while creating or sizing the dialog reports 10006 through handleError.
			handleError(e, callBack);
		}
	}

	/**
	 * Reuses a loading dialog that is still showing; otherwise it replaces the field with a new
	 * transparent-background dialog that ignores outside touches.
	 */
	public final void showLoadingDialog(Context context) {
		try {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog(context, GyUtils.getStyle(context,
						"gy_translationTheme"));
				loadingDialog.setCanceledOnTouchOutside(false);
				Window window = loadingDialog.getWindow();
				window.setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	public static PicDialog getPicDialog(CaptchaDialogManager manager) {
		return manager.picDialog;
	}

	public static String getTag() {
		return TAG;
	}

	public static Timer getTimer(CaptchaDialogManager manager) {
		return manager.timer;
	}

	private static void reportNetworkError(Exception e, GyCallBackWrapper callBack) {
		e.toString();
		if (callBack != null) {
			callBack.notifyFailed(10006, "网络请求异常");
		}
	}

	/**
	 * Every error path routed here reports code 10006 with the network-error message; a null
	 * callback means nothing is reported.
	 */
	public static void handleError(Exception e, GyCallBackWrapper callBack) {
		reportNetworkError(e, callBack);
	}

	/**
	 * Zeroes the minute and second fields and drops milliseconds by integer division, giving the
	 * local start of the current hour in epoch milliseconds; a call at 14:37:22.456 yields the
	 * value for 14:00:00.000.
	 */
	public static long getMinuteTimestamp(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return ((c.getTimeInMillis() / 1000) * 1000);
	}
}
