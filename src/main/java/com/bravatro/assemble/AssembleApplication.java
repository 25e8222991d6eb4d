package com.bravatro.assemble;

import android.content.pm.PackageInfo;

import com.app.controller.BaseApplication;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;

import app.facade.AppFacade;
import app.navigation.AppRouter;

/**
 * The app: builds its configuration from its resources (server address, pages, router, service)
 * and starts the runtime with it.
 */
public class AssembleApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        config.serverUrl = getString(R.string.server_url);
        config.xCode = getString(R.string.x_code);
        config.debug = getResources().getBoolean(R.bool.debug);
        config.mainActivity = MainActivity.class;
        config.startActivity = LauncherActivity.class;
        config.shortcutClassName = LauncherActivity.class.getName();
        config.iconResourceId = R.mipmap.ic_launcher;
        config.notificationIcon = R.mipmap.ic_launcher;
        config.appFunctionRouter = new AppRouter();
        config.service = AssembleService.class;
        // Location is reported from the background: the service runs in the foreground.
        config.isForegroundService = true;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            config.version_name = info.versionName == null ? "" : info.versionName;
            config.version_code = info.versionCode;
        } catch (Exception e) {
            config.version_name = "";
        }
        AppFacade.getInstance().init(this, config, BaseRuntimeData.getInstance());
        BaseRuntimeData.getInstance().openDB();
        // A session kept from the last run goes with every request again.
        HTTPCaller.Instance().updateCommonField("sid", SPManager.getInstance().getString("sid"));
        if (BaseRuntimeData.getInstance().getLoginStatus()) {
            BaseRuntimeData.getInstance().initUserInfo();
        }
        startup.Launcher.start(this);
    }
}
