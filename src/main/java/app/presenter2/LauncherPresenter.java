/*
 * Runs the launch step. It fetches the client config from the server, falls back to a cached copy
 * after five seconds, applies the first config that arrives and then sends the view to the main
 * screen. start triggers fetchConfig and schedules the cache fallback on a Timer; a successful
 * response cancels that timer, writes or deletes the cache file and calls applyConfig. applyConfig
 * and finishLaunch both check the finished flag, so only one config is applied and toMain is
 * reached once, no sooner than splashDelay after construction. Failed requests retry every 500 ms
 * while the network is usable, or else wait for a network callback.
 */
package app.presenter2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.amaplocation.AmapManager;
import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.ThirdAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.api.ApiFacade;
import app.api.ShareApi;
import app.callback.NetCallback;
import app.view.BaseView;
import app.iview.LauncherView;
import app.widget.ProgressState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LauncherPresenter extends ProtocolPresenter {

    public LauncherView launcherView;
    /**
     * Minimum time in ms that the splash stays up, counted from startTime; finishLaunch raises it
     * to 2000 in debug mode.
     */
    public long splashDelay = 1200;
    public long startTime = 0;
    public ShareApi configFetcher;
    public Handler handler = null;
    public Timer timer = null;
    /**
     * Set by the first finishLaunch call; from then on applyConfig and finishLaunch return at
     * once.
     */
    public boolean finished = false;

    public LauncherPresenter(LauncherView launcherView) {
        this.launcherView = launcherView;
        startTime = System.currentTimeMillis();
        if (this.configFetcher == null) {
            this.configFetcher = ApiFacade.getShareApi();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        timer = new Timer();
    }

    /**
     * Reads the client config cached in the private config file
     *
     * @return ClientConfigP, may return null
     */
    public final ClientConfigP readCachedConfig() {
        String filePath = FileUtil.getPrivatePath() + "/config.dat";
        File cacheFile = new File(filePath);
        FileInputStream fis = null;
        ClientConfigP clientConfigP = null;
        try {
            if (!cacheFile.exists()) {
                return null;
            }
            fis = new FileInputStream(cacheFile);
            // The whole file is read into one array of its length; an empty file leaves the result
            // null.
            int len = (int) cacheFile.length();
            MLog.i("launch", "len:" + len);
            if (len > 0) {
                byte[] data = new byte[len];
                fis.read(data, 0, len);
                String json = new String(data);
                MLog.i("launch", json);
                // Any read or parse failure is printed and caught, so callers see null rather than
                // an exception.
                clientConfigP = com.alibaba.fastjson.JSON.parseObject(json, ClientConfigP.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return clientConfigP;
    }

    /**
     * Saves the client config to the private config file, or deletes the file when the config is null
     *
     * @param config client config from server
     */
    public final void writeConfigCache(ClientConfigP config) {
        String filePath = FileUtil.getPrivatePath() + "/config.dat";
        File cacheFile = new File(filePath);
        // With the file gone, later readCachedConfig calls return null until a config is written
        // again.
        if (config == null) {
            MLog.i("launch", "delete cache");
            cacheFile.delete();
            return;
        }
        String json = com.alibaba.fastjson.JSON.toJSONString(config);
        MLog.i("launch", "add cache:" + json);
        try {

            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.getParentFile().mkdirs();
            cacheFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(cacheFile, false);
            try {
                byte[] bytes = json.getBytes();
                MLog.i("launch", "len:" + bytes.length);
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the client config and falls back to the cached one after five seconds
     */
    public void start() {
        MLog.i("kelvo", "start");
        // The request goes out first. The fallback below runs only if the timer is not cancelled
        // within 5000 ms, and a successful response cancels it.
        fetchConfig();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the file read happens off the main thread and only
                // applyConfig is posted to the main looper.
                final ClientConfigP config = readCachedConfig();
                MLog.i("launcher", "use cache");
                // With no cached config nothing happens here, and the launch waits for the network
                // request.
                if (config != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            applyConfig(config);
                        }
                    });
                }
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending cache fallback, and the "auth" network callback registered by
        // fetchConfig is removed as well.
        timer.cancel();
        RuntimeData.getInstance().unRegisterNetCallback("auth");
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    public final void fetchConfig() {
        this.configFetcher.fetchClientConfig(new RequestDataCallback<ClientConfigP>(false, true, this) {
            @Override
            public void onRetry(boolean retry, String url) {
                // The retry is skipped entirely while the permission dialog is shown.
                if (launcherView.isPermissionDialogShown()) {
                    return;
                }
                // The loading progress is shown only when it is not already visible, so a later
                // retry does not show it again.
                if (!ProgressState.isShowing()) {
                    launcherView.showProgress(R.string.loading, false, true);
                }
                super.onRetry(retry, url);
            }

            @Override
            public void dataCallback(final ClientConfigP clientConfigP) {
                if (clientConfigP == null) {
                    // A null result means the request failed. With a usable network it is repeated
                    // after 500 ms; otherwise the retry waits for the "auth" network callback and
                    // the view shows its no-network state.
                    if (RuntimeData.getInstance().isNetUsable) {
                        postDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                fetchConfig();
                            }
                        }, 500);
                    } else {
                        RuntimeData.getInstance().registerNetCallback("auth", new NetCallback() {
                            @Override
                            public void netCallback() {
                                fetchConfig();
                            }
                        });
                        launcherView.netUnable();
                    }
                    return;
                }
                if (clientConfigP.getError() == 0) {
                    // The timer is cancelled first so the cached fallback cannot also run;
                    // applyConfig's finished check covers a fallback that is already under way.
                    timer.cancel();
                    // When is_auth_version is set, the cache file is deleted instead of written,
                    // so a later cache fallback finds nothing.
                    writeConfigCache(clientConfigP.isIs_auth_version() ? null : clientConfigP);
                    applyConfig(clientConfigP);
                } else {
                    // On a server error before the launch has finished, an empty ClientConfigP is
                    // stored under "auth_version", and the launch finishes without applying a config.
                    if (!finished) {
                        LauncherPresenter.this.getAppController().putValue("auth_version", new ClientConfigP());
                    }
                    finishLaunch();
                }
            }
        });
    }

    /**
     * Stores the config, applies its domains and WeChat keys, then finishes the launch
     *
     * @param config client config from server
     */
    public final synchronized void applyConfig(ClientConfigP config) {
        // Synchronized, and guarded by finished, because both the cache fallback and the network
        // response can reach here; only the first call applies its config.
        if (finished){
            return;
        }

        config.loadPlugins();
        // Stored under "auth_version", which ProtocolPresenter.getClientConfig and
        // checkAuthVersion read back.
        getAppController().putValue("auth_version", config);
        AmapManager.getInstanceWithConfig(RuntimeData.getInstance().getContext()).applyInterval();

        if (RuntimeData.getInstance().urlManager != null){
            RuntimeData.getInstance().urlManager.replaceDomain(config.getDomains());
        }
        List<ThirdAuth> thirdAuths = config.getThird_auths();
        if (thirdAuths != null){
            for (int n = 0; n < thirdAuths.size(); n++){
                ThirdAuth thirdAuth = thirdAuths.get(n);
                // Only the first "weixin" entry is considered. The loop stops there even when its
                // id or secret is empty, and then the WeChat config is left unchanged.
                if (thirdAuth != null && "weixin".equals(thirdAuth.getThird_name())){
                    if (!TextUtils.isEmpty(thirdAuth.app_id) && !TextUtils.isEmpty(thirdAuth.app_secret)){
                        AppConfig.WeChatConfig weChatConfig = new AppConfig.WeChatConfig(thirdAuth.getApp_id(), thirdAuth.getApp_secret());
                        RuntimeData.getInstance().getAppConfig().weChatConfig = weChatConfig;
                        MLog.e("rindel", "LauncherPresenter " + thirdAuth.toString());
                    }
                    break;
                }
            }
        }

        finishLaunch();
    }

    /**
     * Navigates to the main activity once the splash delay has passed; runs only once
     */
    public final void finishLaunch() {
        if (this.finished) {
            return;
        }
        this.finished = true;

        if (RuntimeData.getInstance().getAppConfig().getDebug()) {
            splashDelay = 2000;
        }
        // Example: with splashDelay 1200 and 300 ms elapsed, toMain is posted 900 ms later; once
        // more than 1200 ms have passed it runs at once.
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > splashDelay) {
            this.launcherView.toMain();
        } else {
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    launcherView.toMain();
                }
            }, splashDelay - elapsedTime);
        }
    }

    /**
     * Posts the runnable to the handler after the given delay
     *
     * @param runnable task to run
     * @param delay    delay time in ms
     */
    public final void postDelayedTask(Runnable runnable, long delay) {


        if (handler == null) {
            // The handler is created lazily on the first call and bound to that thread's looper,
            // so all later posts run on that thread too.
            handler = new Handler();
        }
        handler.postDelayed(runnable, delay);
    }

    public boolean isFirstLaunch() {
        // Returns true when the flag has never been stored.
        return SPManager.getInstance().getBoolean("is_first_launcher", true);
    }

    @Override
    public BaseView getView() {
        return this.launcherView;
    }
}
