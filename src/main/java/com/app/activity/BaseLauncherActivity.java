/*
 * Runs the launch screen: it gates entry to the main screen on two independent events, data
 * initialisation finishing (toMain sets isAct) and permissions being granted (hasPermission), and
 * whichever of the two arrives second triggers the synchronized startFinish() that navigates and
 * closes the page. Before permissions, afterPrivacyPolicyDialog shows the privacy dialog until it
 * is accepted, then showPermissionsDialog either shows an explanation dialog or requests
 * permissions directly, using SharedPreferences flags so later launches skip steps already done.
 * On the way out it reports device identifiers once per install and routes a launch URI to the
 * main screen.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.Account;
import account.AccountManager;
import app.api.ApiFacade;
import app.api.ApiRegistry;
import channel.ChannelHelper;
import login.LoginManager;
import oaid.OaidHelper;
import app.presenter2.BasePresenter;
import app.presenter2.LauncherPresenter;

import com.app.amaplocation.AmapManager;
import com.app.base.R;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.dialog.RequestPermissionDialog;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.iview.LauncherView;

import permission.PermissionCallback;
import permission.PermissionInfo;
import permission.PermissionManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页面，管理权限请求
 */
public abstract class BaseLauncherActivity extends CoreLaunchActivity implements LauncherView {
	public LauncherPresenter presenter;
	public boolean isAct = false;//是否已完成初始化
	public boolean hasPermission = false;//是否已获取权限
	private boolean isPageEnd = false;//页面是否已结束
	private RequestPermissionDialog requestPermissionDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Statistics must be switched off before super.onCreate runs, so the launch page itself is
		// not counted.
		setNeedStatistical(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		StatusBarHelper.fullScreen(this);
		setDebugInfo();
	}

	@Override
	public BasePresenter getPresenter() {
		// Created lazily; startFinish(boolean), showPrivacyPolicyDialog and gotoMain all
		// dereference presenter directly, so getPresenter must have been called before them.
		if (null == presenter) {
			presenter = new LauncherPresenter(this);
		}
		return presenter;
	}

	/**
	 * 注册Sdk
	 */
	@Override
	public void registerSDK() {
		MLog.i(TAG, "registerSDK");
		super.registerSDK();
		// Only the channel lookup and report are guarded; LoginManager init and register below run
		// even when this block throws.
		try {
			String channel = ChannelHelper.getChannel(this);
			final String version = ChannelHelper.getVersion();
			// An empty channel leaves the configured channel and the common "fr" request field
			// untouched and reports nothing.
			if (!TextUtils.isEmpty(channel)) {
				MLog.i("信息流sdk", "channel:" + channel + " version:" + version
						+ " old_channel:" + RuntimeData.getInstance().getAppConfig().channel);
				RuntimeData.getInstance().getAppConfig().channel = channel;
				HTTPCaller.Instance().updateCommonField("fr", channel);
				final String finalChannel = channel;
				// The channel report is posted 2 seconds later on the main looper, and its server
				// result is ignored.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ApiFacade.getServerApi().reportChannel(finalChannel, new RequestDataCallback<GeneralResultP>() {
							@Override
							public void dataCallback(GeneralResultP object) {

							}
						});
					}
				}, 2000);
			}
		} catch (Exception e) {
			MLog.i("信息流sdk", e.getMessage());
		}
		LoginManager.getInstance().init(RuntimeData.getInstance().getContext());
		LoginManager.getInstance().register();
	}

	//设置debug信息
	public void setDebugInfo() {
		AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
		if (null != appConfig && appConfig.getDebug()) {
			LinearLayout ll_debug = findViewById(R.id.ll_debug);
			TextView tv_app_name = findViewById(R.id.tv_app_name);
			TextView tv_app_xcode = findViewById(R.id.tv_app_xcode);
			TextView tv_app_pakagename = findViewById(R.id.tv_app_pakagename);
			TextView tv_version_name = findViewById(R.id.tv_version_name);
			// Only the container is null-checked; the four TextViews are assumed to exist whenever
			// ll_debug does.
			if (ll_debug == null) {
				return;
			}
			ll_debug.setVisibility(View.VISIBLE);
			tv_app_name.setText("Debug：" + getResString(R.string.app_name));
			tv_app_xcode.setText("xCode：" + appConfig.xCode);
			tv_app_pakagename.setText("包名：" + getApplication().getPackageName());
			tv_version_name.setText("版本：" + appConfig.version_name
					+ "_" + appConfig.version_code);
		}
	}

	/**
	 * 激活结果回调，成功时启动presenter
	 */
	@Override
	public void startFinish(boolean isOk) {
		// A failed activation does nothing, so presenter.start() is never reached and toMain is
		// never called.
		if (isOk) {
			MLog.i(TAG, "激活成功 并且初始化完成");
			presenter.start();
		}
	}

	/**
	 * 初始化数据成功
	 */
	@Override
	public void toMain() {
		// Marks the initialisation half of the gate; navigation still waits for hasPermission.
		isAct = true;
		hideProgress();
		startFinish();
	}

	/**
	 * 检测权限
	 */
	@Override
	public void checkPermissions() {
		showPermissionsDialog();
	}

	/**
	 * 初始化完成且已获取权限后进入主页
	 */
	private synchronized void startFinish() {
		MLog.i(TAG, "startFinish isAct:" + isAct + " hasPermission:" + hasPermission);
		// Both flags are cleared before navigating, so a second call, for example a late
		// permission callback, cannot open the main screen twice.
		if (isAct && hasPermission) {
			AmapManager.getInstanceWithConfig(RuntimeData.getInstance().getContext().getApplicationContext());
			//重置
			isAct = false;
			hasPermission = false;
			RuntimeData.getInstance().afterHadWritePermission();
			getDeviceId_2();
			AccountManager.getInstance().getAccount(this.getApplicationContext());
			// pageEnd is marked here as well as in finish(); the guard inside pageEnd makes the
			// second call a no-op.
			pageEnd();
			gotoMain();
			finish();
		}
	}

	/**
	 * 获取手机imei和oaid
	 */
	private void getDeviceId_2() {
		String imei;
		final Map<String, String> infos = new HashMap<>();
		// The IMEI is only read and reported when READ_PHONE_STATE is granted and no IMEI was
		// stored earlier; it is stored only after the server reports no error, so a failed report
		// is retried on the next launch.
		if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
			if (TextUtils.isEmpty(SPManager.getInstance().getString("app_imei_id"))) {//判空
				imei = Util.getIMEI(getApplicationContext());
				infos.put("imei", imei);
				MLog.i(TAG, "imei:" + imei);
				ApiFacade.getServerApi().reportDevice(infos,
						new RequestDataCallback<GeneralResultP>() {
							@Override
							public void dataCallback(final GeneralResultP paramGeneralResultP) {
								if (paramGeneralResultP != null && paramGeneralResultP.isErrorNone()) {
									SPManager.getInstance().putString("app_imei_id", imei);
								}
							}
						});
			}
		}
		if (TextUtils.isEmpty(SPManager.getInstance().getString("app_unique_oaid"))) {
			// The same map is reused for the OAID report, so the IMEI entry added above is removed
			// first.
			infos.clear();
			OaidHelper helper = new OaidHelper(new OaidHelper.OaidCallback() {

				@Override
				public void onAaid(boolean query, String aaid) {

				}

				@Override
				public void onOaid(boolean query, final String oaid) {
					MLog.i(TAG, "oaid:" + oaid);
					// An empty OAID is neither reported nor stored.
					if (TextUtils.isEmpty(oaid)) {
						return;
					}
					String imei = "";
					final String result;
					if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
						imei = Util.getIMEI(getApplicationContext());
					}
					infos.put("oaid", oaid);
					if (!TextUtils.isEmpty(imei)) {
						infos.put("imei", imei);
					}
					// The stored value joins OAID and IMEI with a semicolon; for OAID "abc"
					// without phone permission it is "abc;".
					result = oaid + ";" + imei;
					MLog.d(TAG, "result:" + result);
					ApiFacade.getServerApi().reportDevice(infos,
							new RequestDataCallback<GeneralResultP>() {
								@Override
								public void dataCallback(final GeneralResultP paramGeneralResultP) {
									if (paramGeneralResultP != null && paramGeneralResultP.isErrorNone()) {
										SPManager.getInstance().putString("app_unique_oaid", result);
									}
								}
							});
				}

				@Override
				public void onVaid(boolean query, String vaid) {

				}
			});
			helper.getDeviceIds(this);
		}
	}

	/**
	 * 在检测权限前判断是否显示过隐私政策
	 */
	@Override
	public void afterPrivacyPolicyDialog() {
		// Re-entered from the dialog callback after acceptance, when the stored flag is now true,
		// so that call takes the super path.
		if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
			super.afterPrivacyPolicyDialog();
		} else {
			showPrivacyPolicyDialog(new CustomerCallback() {
				@Override
				public void customerCallback(int type) {
					// Only a confirm (1) is persisted as shown; a cancel (0) stores false and the
					// dialog's own cancel handler finishes the page.
					RuntimeData.getInstance().setShownPrivacyPolicyDialog(type == 1);
					if (type == 1) {
						afterPrivacyPolicyDialog();
					}
				}
			});
		}
	}

	/**
	 * 显示隐私政策弹窗
	 *
	 * @param callback 确定取消回调
	 */
	@Override
	public void showPrivacyPolicyDialog(final CustomerCallback callback) {
		// When this preference is already true no dialog appears and the callback is never
		// invoked.
		if (!SPManager.getInstance().getBoolean("hasagree_privacy_policy", false)) {
			PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this,
					presenter.getDialogConfig());
			dialog.setCallback(new PrivacyPolicyDialog.PolicyListener() {
				@Override
				public void onConfirm() {
					callback.customerCallback(1);
				}

				@Override
				public void onCancel() {
					callback.customerCallback(0);
					BaseLauncherActivity.this.finish();
				}
			});
			dialog.show();
		}
	}

	//检测权限dialog是否显示
	@Override
	public boolean isPermissionDialogShown() {
		if (requestPermissionDialog == null)
			return false;
		else
			return requestPermissionDialog.isShowing();
	}

	//显示权限弹窗或直接申请权限
	private void showPermissionsDialog() {
		// The explanation dialog is skipped when all permissions are already held or the user has
		// previously tapped through it.
		if (PermissionManager.getInstance().hasAllPermissions(true)
				|| SPManager.getInstance().getBoolean("permission_dialog", false)) {
			// 1024 is the marker requestPermissions writes; when it is present the request is
			// skipped and permission is treated as granted.
			if (SPManager.getInstance().getLong("start_permission") != 1024L) {
				requestPermissions();
			} else {//表示有权限
				hasPermission = true;
				startFinish();
			}
		} else {
			RequestPermissionDialog.PermissionCallback permissionCallback = new RequestPermissionDialog.PermissionCallback() {
				@Override
				public void close() {
					finish();
				}

				@Override
				public void openPermission() {
					requestPermissionDialog.dismiss();
					SPManager.getInstance().putBoolean("permission_dialog", true);
					requestPermissions();
				}
			};
			requestPermissionDialog = new RequestPermissionDialog(BaseLauncherActivity.this,
					presenter.getDialogConfig());
			requestPermissionDialog.setCallback(permissionCallback);
			requestPermissionDialog.adjustCloseButtons();
			requestPermissionDialog.setPhonePermissionVisible(true);
			requestPermissionDialog.show();
		}
		// appStart runs right after the dialog is shown or the request is issued, without waiting
		// for the user's answer.
		appStart();
	}

	/**
	 * 请求权限
	 */
	private void requestPermissions() {
		// The marker is written before the request is made, so the next launch does not request
		// again whatever the outcome.
		SPManager.getInstance().putLong("start_permission", 1024L);
		PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
			@Override
			public void onPermissionsGranted(int requestCode) {
				hasPermission = true;
				boolean hasExternalStorage = "mounted".equals(Environment.getExternalStorageState());
				// The storage type is chosen only on the first run: logged in with write
				// permission gives 0, logged in without it gives 2 when getExternalFilesDir
				// returns null and 1 otherwise, and not logged in gives 1.
				if (RuntimeData.getInstance().isAppFirstRun()) {
					if (hasExternalStorage) {
						if (RuntimeData.getInstance().isLogin) {
							if (PermissionManager.getInstance().hasPermission(
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								RuntimeData.getInstance().setStoreType(0);
							} else {
								if (getApplicationContext().getExternalFilesDir(null) == null) {
									RuntimeData.getInstance().setStoreType(2);
								} else {
									RuntimeData.getInstance().setStoreType(1);
								}
							}
						} else {
							RuntimeData.getInstance().setStoreType(1);
						}
					}
					RuntimeData.getInstance().setAppFirstRun(false);
				}
				// Unmounted external storage forces type 2 on every launch, overriding the
				// first-run choice.
				if (!hasExternalStorage) {
					RuntimeData.getInstance().setStoreType(2);
				}
				showProgress(R.string.loading, false);
				startFinish();
			}

			@Override
			public void onPermissionsDenied(int requestCode, List<PermissionInfo> result) {
				// Denial only records one "denied" event per permission name; hasPermission stays
				// false, so the page does not navigate.
				if (result != null && result.size() > 0) {
					RuntimeData instance = RuntimeData.getInstance();
					for (PermissionInfo permissionInfo : result) {
						instance.addStatisticalEvent("denied", permissionInfo.name);
					}
				}
			}

			@Override
			public void onForceDenied(int requestCode) {
				finish();
			}
		}, true);
	}

	//已获取权限，启动页
	public void gotoMain() {
		// On first launch the router opens the first-launch flow and uri is left uncleared.
		if (presenter.isFirstLaunch()) {
			presenter.getRouter().openFirstLauncher();
		} else {
			if (TextUtils.isEmpty(uri)) {
				goTo(presenter.getMainActivity());
			} else if (uri.startsWith(BaseRuntimeData.getInstance().getAppConfig().xCode)) {//是否是从短信
				Intent intent = this.getIntent();
				Uri url = getIntent().getData();
				String path = url.getPath();
				String scheme = url.getScheme();
				String appUri = "app://" + url.getHost() + path;
				MLog.i("uri", "url:" + appUri);
				ApiRegistry.getNavigator().putValue("sms_url", appUri);
				goTo(presenter.getMainActivity(), appUri);
			} else {
				goTo(presenter.getMainActivity(), uri);
			}
			// Cleared so a later call does not forward the same URI again.
			uri = "";
		}
	}

	public void appStartPrivacyPolicy() {
		ApiRegistry.getNavigator().init(this, RuntimeData.getInstance().getAppConfig(), BaseRuntimeData.getInstance());
	}

	//监听页面结束
	@Override
	public void finish() {
		pageEnd();
		super.finish();
	}

	/**
	 * 标记页面已结束
	 */
	private synchronized void pageEnd() {
		// Idempotent: only the first call changes state.
		if (isPageEnd) {
			return;
		}
		isPageEnd = true;
	}

	/**
	 * 用userID自动登录
	 */
	private void oneKeyLoginSuccess() {
		Account account = AccountManager.getInstance().getAccount(this);
		// Auto-login runs only for a stored account with a non-empty user id; a null returned user
		// leaves the current user unchanged.
		if (account != null && !TextUtils.isEmpty(account.getUserId())) {
			ApiFacade.getServerApi().autoLogin(account.getUserId(), this.getClass().getSimpleName(),
					new RequestDataCallback<User>() {

						@Override
						public void dataCallback(int retCode, User entity) {
							super.dataCallback(retCode, entity);
							if (entity != null) {
								BaseRuntimeData.getInstance().setUser(entity);
							}
						}
					});
		}
	}
}
