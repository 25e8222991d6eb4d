/*
 * Sends logout requests to the server API and reports the outcome to a LogoutView. `logout` shows
 * a progress indicator first and clears it when the response arrives. `exit` skips progress
 * handling. In both, a null response gives a failure toast and stops. A response without error
 * notifies the presenter view, and `logout` also notifies `mView`. Every non-null response then
 * toasts the server's error reason 200 ms later.
 */
package app.account.logout;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.module.login.R;

import app.api.ApiFacade;
import app.api.ServerApi;

import app.view.BaseView;

import app.presenter2.ProtocolPresenter;

public class LogoutPresenter extends ProtocolPresenter {
	public LogoutView mView;
	public ServerApi accountApi;

	public LogoutPresenter(LogoutView view) {
		mView = view;
		accountApi = ApiFacade.getServerApi();
	}

	public void logout() {
		// Progress is shown before the request so that `requestDataFinish` in the callback has
		// something to clear.
		mView.showProgress(R.string.logging_off, false, true);
		accountApi.logoff(new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(final BaseProtocol protocol) {
				mView.requestDataFinish();
				if (protocol == null) {
					mView.showToast("注销失败");
					return;
				}
				if (protocol.isErrorNone()) {
					getPresenterView().onLogoutSuccess();
					mView.onLogoutSuccess();
				}
				// The delayed toast runs on success too, showing whatever `error_reason` the
				// server returned. The delay lets the success handlers act before the message
				// appears.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.showToast(protocol.getError_reason());
					}
				}, 200);
			}
		});
	}

	/**
	 * Unlike logout, this neither clears progress nor notifies the view; on success the router logs the app out.
	 */
	public void exit() {
		ApiFacade.getServerApi().logout(new RequestDataCallback<BaseProtocol>(this) {
			@Override
			public void dataCallback(final BaseProtocol protocol) {
				if (protocol == null) {
					mView.showToast("退出失败");
					return;
				}

				if (protocol.isErrorNone()) {
					getPresenterView().onLogoutSuccess();
				}
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.showToast(protocol.getError_reason());
					}
				}, 200);
			}
		});
	}

	/**
	 * The base presenter reaches the view through this, so it always returns the same `mView` the
	 * callbacks use.
	 */
	@Override
	public BaseView getView() {
		return mView;
	}
}
