/*
 * Central singleton that implements AppNavigator by routing navigation, HTTP requests, update
 * checks and service start-up through the process-wide RuntimeData and its AppConfig. Activity
 * launches go through navigateTo or startActivityWithExtra. These fall back to the application
 * context with new-task flags when no activity is current. Forms are never written into intents:
 * attachForm parks them in the shared params map under "intent_form", and getExtra removes them
 * from there, so a stored form is handed to one reader only. init installs and initialises the
 * RuntimeData instance whose context and config the other methods read, and update checks delegate
 * to the AccountApi router before handing results to UpdateManager.
 */
package app.facade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AccountApi;
import app.api.AppNavigator;
import ui.ConfirmListener;
import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import update.UpdateManager;
import task.DownloadTask;
import broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppFacade implements AppNavigator {
    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    public static AppFacade instance;
    /**
     * Built by fetchLocation from the application context on its first use and reused for every
     * later location request.
     */
    public LocationManager locationManager = null;

    /**
     * Shared key/value store for values passed between screens and calls. Keys include the pending
     * form "intent_form", the service start mode "service_mode" and the update flag
     * "checkUpdate_doing". It stays null until the first putValue.
     */
    public HashMap<String, Object> params = null;

    public static AppFacade getInstance() {
        if (null == instance) instance = new AppFacade();
        return instance;
    }

    /**
     * Handed to UpdateManager's update dialog; cancelling the dialog reports source "upgrade" with
     * status 0 through uploadData.
     */
    public ConfirmListener dialogListener = new ConfirmListener() {

        @Override
        public void confirm(Dialog dialog) {

        }

        @Override
        public void cancel(Dialog dialog) {
            AppFacade.this.uploadData("upgrade", 0, null);
        }

    };

    /**
     * 重启应用
     *
     * @param activity
     */
    @Override
    public void attachActivity(Activity activity) {
        MLog.i("tobin", "appRestart");
        // Clearing isInit makes the runtime treat the next start as uninitialised. The new-task
        // plus clear-task code drops the existing back stack, and close=true finishes the given
        // activity.
        RuntimeData.getInstance().isInit = false;
        Class<? extends Activity> page = RuntimeData.getInstance().getAppConfig().startActivity;

        navigateTo(activity, page, null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }


    @Override
    public void init(Context context, AppConfig appConfig, RuntimeData runtimeData) {
        // The given RuntimeData becomes the shared instance before it is initialised, so
        // initRuntime and every later getInstance call work on this same object.
        RuntimeData.setInstance(runtimeData);
        initRuntime(context, appConfig);
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    /**
     * 通过本地广播发送Intent
     *
     * @param intent
     * @param form
     */
    @Override
    public void openIntent(Intent intent, Form form) {
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(32);
        }
        // The form goes into the shared params map rather than the broadcast intent, so receivers
        // must read it back through getExtra.
        attachForm(form, intent);
        LocalBroadcaster.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> clazz, Form form, int requestCode) {
        AppCompatActivity currentActivity = getCurrentActivity();
        // With no current activity there is nothing to deliver a result to, so the call does
        // nothing.
        if (null == currentActivity) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(currentActivity, clazz);
        attachForm(form, intent);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    /**
     * 添加表单
     *
     * @param form
     * @param intent
     */
    public final void attachForm(Form form, Intent intent) {
        // Only the form is stored and the intent argument is left untouched. A null form leaves
        // any previously stored form in place.
        if (null != form) {
            putValue("intent_form", form);
        }
    }

    /**
     * 添加Sdk
     *
     * @param sdks
     * @param sdk
     * @return
     */
    public final String appendSdk(String sdks, String sdk) {
        // sdks must be non-null, and matching compares whole comma-separated entries.
        // appendSdk("weixin,qq", "weixin") returns the input unchanged. appendSdk("", "alipay")
        // splits to one empty entry and finds no match; it skips the comma because the string is
        // empty and returns "alipay".
        String[] sdkArray = sdks.split(",");
        boolean isContained = false;
        for (String sdkT : sdkArray) {
            if (sdkT.equals(sdk)) {
                isContained = true;
                break;
            }
        }
        if (!isContained) {
            if (sdks.length() > 0) {
                sdks = sdks + ",";
            }
            sdks = sdks + sdk;
        }
        return sdks;
    }

    /**
     * 请求接口
     *
     * @param tokenUrl
     * @param requestDataCallback
     */
    @Override
    public void submitRequest(String tokenUrl, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The token is resolved to a full address by RuntimeData and fetched with a GET that
        // parses into GeneralResultP.
        String url = RuntimeData.getInstance().getURL(tokenUrl);
        HTTPCaller.Instance().get(GeneralResultP.class, url, requestDataCallback, false);
    }

    /**
     * 初始化
     *
     * @param context
     * @param appConfig
     */
    public void initRuntime(Context context, AppConfig appConfig) {
        RuntimeData.getInstance().init(context, appConfig);
    }

    public CoreActivity getCoreActivity() {
        AppCompatActivity currentActivity = getCurrentActivity();
        // Returns null when no activity is current or when it is not a CoreActivity, so callers
        // such as checkUpdate check before showing progress or toasts.
        if (currentActivity instanceof CoreActivity) {
            return (CoreActivity) currentActivity;
        }
        return null;
    }

    /**
     * 上报状态
     *
     * @param userId
     * @param type
     * @param from
     * @param status
     * @param dataCallback
     */
    public void reportStatus(String userId, String type, String from, int status,
                             RequestDataCallback<GeneralResultP> dataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/report");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // An empty userId is left out of the request and an empty type falls back to "popup". from
        // is always added, even when null, and status is sent as its decimal string, so 0 becomes
        // "0".
        if (!TextUtils.isEmpty(userId)) {
            params.add(new NameValuePair("user_id", userId));
        }

        if (TextUtils.isEmpty(type)) {
            params.add(new NameValuePair("type", "popup"));
        } else {
            params.add(new NameValuePair("type", type));
        }
        params.add(new NameValuePair("from", from));
        params.add(new NameValuePair("status", "" + status));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, dataCallback);
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback) {
        getAccountApi().fetchGeneralResult(requestDataCallback);
    }

    /**
     * 定位
     *
     * @param requestDataCallback
     */
    @Override
    public void fetchLocation(RequestDataCallback<Location> requestDataCallback) {
        if (locationManager == null) {
            locationManager = new LocationManager(RuntimeData.getInstance().getContext());
        }
        locationManager.start(requestDataCallback);
    }

    /**
     * 获取外部H5地址信息
     *
     * @param requestDataCallback
     */
    @Override
    public void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback) {
        getAccountApi().fetchProtocolUrls(requestDataCallback);
    }

    /**
     * 退出应用
     */
    @Override
    public void dismissDialog() {
        MLog.e("appExit");
        // Besides exiting the runtime, the stored "checkUpdate_doing" entry is removed so it does
        // not outlive the exit.
        RuntimeData.getInstance().exit();
        removeValue("checkUpdate_doing");
    }

    /**
     * @param page
     * @param requestCode
     */
    @Override
    public void openPage(Class<? extends Activity> page, int requestCode) {
        // The empty extra makes startActivityWithExtra skip the "str" bundle.
        startActivityWithExtra(page, "", requestCode);
    }

    /**
     * 保存传值
     *
     * @param tag
     * @param value
     */
    @Override
    public void putValue(String tag, Object value) {
        if (null == this.params) {
            this.params = new HashMap<String, Object>();
        }
        this.params.put(tag, value);
    }

    /**
     * 获取传值
     *
     * @param id
     * @param clear
     * @return
     */
    @Override
    public <T> T getStoredValue(String id, boolean clear) {
        // Returns null when nothing has been stored yet or the key is absent. With clear set to
        // true the entry is removed, so a second read returns null. The cast is unchecked, so a
        // stored value of another type only fails where the caller assigns it.
        if (params == null) return null;
        T value = null;
        if (clear) {
            value = (T) params.remove(id);
        } else {
            value = (T) params.get(id);
        }
        if (null != value) {
            return value;
        } else {
            return null;
        }
    }

    /**
     * 获取网络地址
     *
     * @param tokenUrl
     * @return
     */
    @Override
    public String getUrlWithSdks(String tokenUrl) {
        String url = RuntimeData.getInstance().getURL(tokenUrl);
        // Logged-in users get a support_sdks parameter: the configured list, plus weixin and
        // alipay when those apps are installed. The result then goes through NUtil.get. For a
        // resolved URL without a query, sdks "qq" and WeChat installed, the URL gains
        // "?support_sdks=qq,weixin".
        if (RuntimeData.getInstance().getLoginStatus()) {
            String sdks = getAppConfig().sdks;
            if (Util.isWeChatAppInstalled(RuntimeData.getInstance().getContext())) {
                sdks = appendSdk(sdks, "weixin");
            }
            if (Util.isInstallAliPAy(RuntimeData.getInstance().getContext())) {
                sdks = appendSdk(sdks, "alipay");
            }

            // Nothing is appended when the SDK list is still empty or the resolved URL is empty.
            // Otherwise "&" or "?" is chosen by whether a query is already present.
            if (!TextUtils.isEmpty(sdks) && !TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    url = url + "&" + "support_sdks=" + sdks;
                } else {
                    url = url + "?" + "support_sdks=" + sdks;
                }
            }

            url = NUtil.get(url);
        } else {
            // When logged out, NUtil.get's result is returned as is if it already contains
            // "code=". Otherwise code, fr and pf are appended to the unprocessed URL, and that
            // string is returned without passing through NUtil.get.
            String urlResult = NUtil.get(url);
            if (urlResult.contains("code=")) {
                return urlResult;
            }
            if (url.contains("?")) {
                url = url + "&" + "code=" + RuntimeData.getInstance().getAppConfig().xCode + "&fr=" +
                        RuntimeData.getInstance().getAppConfig().channel + "&pf=android";
            } else {
                url = url + "?" + "code=" + RuntimeData.getInstance().getAppConfig().xCode + "&fr=" +
                        RuntimeData.getInstance().getAppConfig().channel + "&pf=android";
            }
        }
        MLog.i("tobin", "拼接之后的url:" + url);
        return url;
    }

    @Override
    public <T> T getExtra(Intent intent) {
        // The intent argument is not read. The form is taken from the shared params map and
        // removed, so only the first caller after attachForm receives it.
        return getStoredValue("intent_form", true);
    }

    /**
     * 获取通过Intent传递的文本参数
     *
     * @param intent
     * @return
     */
    @Override
    public String getIntentString(Intent intent) {
        Bundle extras = intent.getExtras();
        // Returns "" when the intent has no extras, but null when extras exist without a "str"
        // entry. "str" is the key written by openActivityWithAction and startActivityWithExtra.
        if (null == extras) {
            return "";
        }
        return extras.getString("str");
    }

    /**
     * 创建桌面快捷方式
     *
     * @param context
     * @param icon
     * @param className
     */
    @Override
    public void addShortcut(Context context, int icon, String className) {
        // The "shortcut" preference is set before the broadcast is sent. The request therefore
        // goes out at most once while that preference is kept, even if the launcher ignores it.
        boolean isFirstTosendShortcut = SPManager.getInstance().getBoolean("shortcut");
        if (isFirstTosendShortcut) {
            return;
        } else {
            SPManager.getInstance().putBoolean("shortcut", true);
        }
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = Util.getAppName(context);
        Parcelable icon2 = Intent.ShortcutIconResource.fromContext(context, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", false);
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName(context, className);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // The category is added after the intent was stored as an extra. This still takes effect
        // because it is the same object, and it is only parcelled when the broadcast is sent.
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon2);
        context.sendBroadcast(shortcut);
    }

    /**
     * 获取网络地址
     *
     * @param key
     * @return
     */
    @Override
    public String getLocalizedText(String key) {
        // The key is resolved through RuntimeData.getURL, the same lookup used for URL tokens.
        return RuntimeData.getInstance().getURL(key);
    }

    /**
     * 获取功能路由
     *
     * @return
     */
    @Override
    public AccountApi getAccountApi() {
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * 检查更新
     *
     * @param manual 是否显示等待对话框
     */
    @Override
    public void checkUpdate(boolean manual) {
        // Automatic install is off for this overload.
        checkUpdate(manual, false);
    }

    /**
     * 获取网络地址
     *
     * @param tokenUrl
     * @param contains
     * @return
     */
    @Override
    public String getUrl(String tokenUrl, boolean contains) {
        return RuntimeData.getInstance().getURL(tokenUrl, contains);
    }

    @Override
    public void openActivityWithAction(Class<? extends Activity> cls, String action) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", action);
            intent.putExtras(bundle);
        }

        // Without a current activity the app context is used, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also drops the existing
        // task.
        Context cxt = getCurrentActivity();
        if (cxt == null) {
            cxt = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(cxt, cls);
        cxt.startActivity(intent);
    }

    /**
     * 销毁某一个key
     *
     * @param key
     */
    @Override
    public void removeValue(String key) {
        if (null == params) {
            return;
        }
        params.remove(key);
    }

    @Override
    public void startActivityWithExtra(Class<? extends Activity> page, String extra, int requestCode) {
        Activity activity = getCurrentActivity();
        // No current activity means there is no caller for the result, so nothing is started.
        if (activity == null) return;

        Intent intent = new Intent();
        intent.setClass(activity, page);
        if (!TextUtils.isEmpty(extra)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", extra);
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转
     *
     * @param action
     * @param orderSign
     * @param form
     * @param close
     * @param code
     */
    @Override
    public void navigateTo(Activity action, Class<? extends Activity> orderSign, Form form, boolean close, int code) {
        Intent intent = new Intent();
        // A null action falls back to the current activity. If that is also null, the app context
        // is used with new-task and clear-task flags, and the method returns after starting the
        // page without finishing anything. When getBack() is true, a page started from a real
        // activity also gets a new task.
        if (action == null) {
            action = getCurrentActivity();
        }
        Context cxt = action;

        if (cxt == null) {
            cxt = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            if (RuntimeData.getInstance().getBack()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

        }
        // A code above -1 replaces every flag set above, though NEW_TASK is kept with the app
        // context. Pass -1 to keep them. isOpenNewTask then adds new-task flags back.
        if (code > -1) {
            intent.setFlags(code);
            if (action == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.setClass(cxt, orderSign);

        attachForm(form, intent);
        cxt.startActivity(intent);
        if (action == null) {
            return;
        }

        // The starting activity is finished when close is true or the form sets closeCurrentPage.
        if (close || (form != null && form.closeCurrentPage)) {
            if (action instanceof CoreActivity) {
                ((CoreActivity) action).finish();
            } else {
                action.finish();
            }
        }

    }

    /**
     * 启动服务，根据配置运行在前台或者后台
     */
    @Override
    public void release() {
        Context context = RuntimeData.getInstance().getContext();

        // The configured service is started with type 0 here; handleError starts it the same way
        // with type 2 and a download task.
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 0);

        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            //是否是前台服务
            MLog.i("merek", "开启前台服务");
            // From Android O a foreground service is started with startForegroundService. Any
            // exception it throws is swallowed, so a failed start is silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                }
            } else {
                context.startService(intent);
            }
        } else {
            // On O and later a background start may throw when the app is not in the foreground,
            // and the attempt then falls back to startForegroundService. "service_mode" is set to
            // "back_service" only when the background start itself succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent);   //后台启动服务，若失败启动前台服务
                    MLog.i("merek", "开启后台服务");
                    putValue("service_mode", "back_service");
                } catch (Exception e) {
                    MLog.i("merek", "8.0以上开启后台服务失败，开启前台服务");
                    try {
                        context.startForegroundService(intent);
                    } catch (Exception ex) {

                    }
                }
            } else {
                MLog.i("merek", "开启后台服务");
                //直接使用后台服务
                context.startService(intent);
                putValue("service_mode", "back_service");
            }
        }
    }

    /**
     * 上报状态
     *
     * @param source
     * @param type
     * @param requestDataCallback
     */
    @Override
    public void uploadData(String source, int type, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // No user id and no type are passed, so reportStatus sends type "popup" with source as
        // from and type as the status value.
        reportStatus(null, null, source, type, requestDataCallback);
    }

    /**
     * 启动服务下载软件
     *
     * @param downloadTask
     */
    @Override
    public void handleError(DownloadTask downloadTask) {
        Context context = RuntimeData.getInstance().getContext();

        // Follows the same start sequence as release, but with type 2 and the DownloadTask stored
        // under "down"; putSerializable requires the task to be Serializable.
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("down", downloadTask);
        intent.putExtras(bundle);

        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            //是否是前台服务
            MLog.i("merek", "软件下载的时候开启前台服务");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                }
            } else {
                context.startService(intent);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent);   //后台启动服务，若失败启动前台服务
                    MLog.i("merek", "软件下载的时候开启后台服务");
                    putValue("service_mode", "back_service");
                } catch (Exception e1) {
                    MLog.i("merek", "软件下载的时候8.0以上开启后台服务失败，开启前台服务");
                    try {
                        context.startForegroundService(intent);
                    } catch (Exception e) {
                    }
                }
            } else {
                MLog.i("merek", "软件下载的时候开启后台服务");
                //直接使用后台服务
                context.startService(intent);
                putValue("service_mode", "back_service");
            }
        }
    }

    /**
     * 检测软件更新
     *
     * @param manual
     * @param autoInstall
     */
    @Override
    public void checkUpdate(boolean manual, boolean autoInstall) {
        // A manual check shows a progress message on the current CoreActivity. The callback hides
        // it before the null check, so even a null result clears it.
        if (manual) {
            CoreActivity activity = getCoreActivity();
            if (activity != null) {
                activity.showProgress("正在检查更新...");
            }
        }
        getAccountApi().checkUpdate(manual, new RequestDataCallback<UpdateP>() {

            @Override
            public void dataCallback(UpdateP obj) {
                if (manual) {
                    CoreActivity activity = getCoreActivity();
                    if (activity != null) {
                        activity.hideProgress();
                    }
                }
                // A null result ends the check without any message.
                if (obj == null) {
                    return;
                }
                if (obj.isErrorNone()) {
                    // An empty file_url means the app is already current. Only a manual check
                    // shows a toast for it.
                    if (TextUtils.isEmpty(obj.file_url)) {
                        //已是最新版本
                        CoreActivity activity = getCoreActivity();
                        if (activity != null && manual) {
                            activity.showToast(obj.getError_reason());
                        }
                    } else {
                        // Worked cases: autoInstall forces force_update to 1, so the dialog is
                        // shown. A manual check with force_update 0 shows the dialog and marks the
                        // download as manual. An automatic check with force_update 0 only posts a
                        // notification through notifyUpdate.
                        if (autoInstall) {
                            obj.force_update = 1;
                        }
                        if (obj.force_update == 1 || manual) {
                            //手动检查更新，或者强制更新，主动弹出升级界面
                            if (obj.force_update == 0) {
                                obj.isManualDownload = true;
                            }
                            UpdateManager.getInstance().showUpdateDialog(AppFacade.this, obj, dialogListener);
                        } else {
                            UpdateManager.getInstance().notifyUpdate(AppFacade.this, obj);
                        }
                    }
                } else {
                    // Server errors are shown as a toast even for automatic checks, whenever a
                    // CoreActivity is current.
                    CoreActivity activity = getCoreActivity();
                    if (activity != null) {
                        activity.showToast(obj.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 跳转对应的页面
     *
     * @param page
     * @param form
     * @param close
     * @param code
     */
    @Override
    public void openPageWithForm(Class<? extends Activity> page, Form form, boolean close, int code) {
        // Passing null makes navigateTo use the current activity, or the app context when none is
        // current.
        navigateTo(null, page, form, close, code);
    }
}
