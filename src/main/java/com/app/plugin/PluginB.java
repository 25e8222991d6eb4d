/*
 * Loads a downloadable plugin of one of three kinds (image, SVGA or native library), identified by
 * key and version. The public load first tries a path remembered in SPManager under key_version.
 * If nothing usable is there, it downloads url to a cache file, checks its md5 when one is given
 * and unzips it. For native libraries it then loads each listed .so through System.load before
 * remembering the extracted folder. A status field (none, loading, finished) blocks repeat
 * attempts, and each failure path sets it back to none so a later call can retry. Two one-shot
 * callbacks receive 0 on success and -1 on failure, and each is cleared once fired.
 */
package com.app.plugin;

import android.text.TextUtils;

import com.app.model.CustomerCallback;
import com.app.model.CustomerProgress;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;
import com.app.util.SPManager;
import com.app.util.WeexUtil;
import com.app.util.ZIP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginB {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_SVGA = 2;
    public static final int TYPE_SO = 3;
    /**
     * One of TYPE_IMAGE, TYPE_SVGA or TYPE_SO. The default 0 matches none, so the cached-path load
     * never succeeds, and a download unzips through the non-native branch.
     */
    public int type = 0;
    // key 决定了每个具体的插件
    public String key = null;
    public String url = null;
    /**
     * Expected checksum of the downloaded archive, compared case-insensitively; null or empty
     * skips the check.
     */
    public String md5 = null;
    public String version = "";

    public String filePath;
    // so 加载完成之后的回调方法
    private CustomerCallback afterLoadCallback;
    // 下载过程中，实时刷新下载进度
    private CustomerProgress progress = null;

    // 加载状态：未加载、加载中、已完成
    private int status = 0;
    private final int STATUS_NONE = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_FINISHED = 2;

    /**
     * Only stored and returned through getPriority; nothing in this class orders by it.
     */
    private int priority = 0;

    /**
     * Library file names, loaded in list order from the extracted folder; for TYPE_SO a null list
     * makes every load attempt fail.
     */
    private List<String> soName = null;

    /**
     * Second one-shot listener: it receives 0 when the plugin becomes ready, including from the
     * cached path, and -1 through loadFail.
     */
    private CustomerCallback pluginManagerCallback;

    public PluginB() {
    }

    public PluginB(int type, String version, String key, String url, String md5, int priority) {
        this.type = type;
        this.key = key;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.priority = priority;
    }

    /**
     * Checks a library against an optional sidecar checksum file, so "/p/libx.so" pairs with
     * "/p/libx.md5". No sidecar means accept, and an empty sidecar means reject. Otherwise the
     * library is accepted only if the sidecar text contains the md5 computed from it. Since
     * replace changes every ".so", a folder name containing ".so" changes in the sidecar path too.
     */
    private boolean checkSoFile(String filePath) {
        String md5FilePath = filePath.replace(".so", ".md5");
        File file = new File(md5FilePath);
        if (!file.exists()) {
            return true;
        }
        String action = WeexUtil.loadLocalFile(md5FilePath);
        String md5 = RSAUtil.getMd5ByFileName(filePath);
        MLog.d("plugin", filePath + ",md5=" + action + ";targetMd5=" + md5);

        if (TextUtils.isEmpty(action)) {
            return false;
        }

        if (action.contains(md5)) {
            return true;
        }

        return false;
    }

    /**
     * Creates the list on first use; duplicates are kept, so a name added twice is checked and
     * passed to System.load twice.
     */
    public void addSoName(String name) {
        if (soName == null) {
            soName = new ArrayList<>();
        }
        soName.add(name);
    }

    public CustomerCallback getAfterSoLoadCallback() {
        return this.afterLoadCallback;
    }

    public String getFilePath() {
        // When the field is null or empty, it is filled from the value SPManager holds under
        // key_version and kept there for later calls.
        if (TextUtils.isEmpty(filePath)) {
            filePath = SPManager.getInstance().getString(getVersionKey());
        }
        return filePath;
    }

    public CustomerCallback getPluginManagerCallback() {
        return pluginManagerCallback;
    }

    public int getPriority() {
        return priority;
    }

    public List<String> getSoName() {
        return soName;
    }

    private String getVersionKey() {
        // For key "k" and version "2" this gives "k_2"; a null key becomes "null_2" through string
        // concatenation.
        return key+"_"+version;
    }

    public boolean isFinished() {
        return this.status == STATUS_FINISHED;
    }

    private boolean load() {
        // Tries only the locally remembered path; it returns false without changing state while a
        // load is running or finished.
        if (status != STATUS_NONE) {
            return false;
        }

        String filePath = SPManager.getInstance().getString(getVersionKey(),"");

        MLog.i("PluginB", filePath);
        boolean succ = false;
        if (!TextUtils.isEmpty(filePath)) {
            if (type == TYPE_SO) {
                // For native libraries the stored path is the extracted folder; loadFromFilePath
                // sets the status and fires afterLoadCallback itself.
                if (FileUtil.isFileExists(filePath)) {
                    succ = loadFromFilePath(filePath);
                }

            } else if (type == TYPE_SVGA || type == TYPE_IMAGE) {
                // Images and SVGA need only the stored folder to exist; no checksum is rechecked
                // on this path.
                if (FileUtil.isExist(filePath, true)) {
                    succ = true;
                    status = STATUS_FINISHED;
                    if (afterLoadCallback != null) {
                        afterLoadCallback.customerCallback(0);
                        afterLoadCallback = null;
                    }
                }
            }

            // pluginManagerCallback hears only of success here; a miss leaves it to be reported by
            // the download path.
            if (succ) {
                if (pluginManagerCallback != null) {
                    pluginManagerCallback.customerCallback(0);
                    pluginManagerCallback = null;
                }
            }
        }
        return succ;
    }

    private void loadFail() {
        // Reports -1 to the progress listener and both callbacks; callers set status back to none
        // first, and the progress listener is kept, not cleared.
        if (progress != null) {
            progress.onProgress(-1);
        }
        if (pluginManagerCallback != null) {
            pluginManagerCallback.customerCallback(-1);
            pluginManagerCallback = null;
        }

        if (afterLoadCallback != null) {
            afterLoadCallback.customerCallback(-1);
            afterLoadCallback = null;
        }
    }

    private boolean loadFromFilePath(String filePath) {
        // Runs under the instance lock shared with the synchronized load and setProgress. Each
        // listed library must be non-empty and pass checkSoFile before System.load. The first
        // failure stops the loop, but libraries loaded before it stay loaded in the process.
        synchronized (PluginB.this) {
            boolean succ = true;
            try {
                MLog.i("PluginB", filePath);
                MLog.i("SoType", type + key);
                if (soName == null) {
                    return false;
                }
                for (String soName : soName) {
                    String pluginPath = filePath + "/" + soName;
                    // 空文件视为校验失败
                    boolean isCheck = false;
                    if (!FileUtil.isEmptyFile(pluginPath)) {
                        isCheck = checkSoFile(pluginPath);
                    }

                    if (isCheck) {
                        MLog.i("PluginB", "加载:" + pluginPath + " check=" + isCheck);
                        System.load(pluginPath);
                    } else {
                        succ = false;
                        break;
                    }
                }
                if (succ) {
                    status = STATUS_FINISHED;
                    MLog.i("PluginB", "加载完成");
                    if (afterLoadCallback != null) {
                        afterLoadCallback.customerCallback(0);
                        afterLoadCallback = null;
                    }
                }
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
                succ = false;
            }
            // Any failure returns the plugin to none so a later load can retry; failure callbacks
            // are left to the caller.
            if (!succ) {
                status = STATUS_NONE;
            }
            return succ;
        }
    }

    public void loadWithCallback(CustomerCallback callback) {
        // Stores the callback and starts loading without a progress listener; if a download then
        // starts, that null replaces any listener set through setProgress. If the plugin is
        // loading, the callback fires when that load completes; if it is already finished, the
        // callback is stored but never fired.
        afterLoadCallback = callback;
        load(null);
    }

    /**
     * Synchronized, so two threads cannot both pass the status check and start two downloads for
     * the same plugin.
     */
    public synchronized void load(final CustomerProgress progress) {
        if (status != STATUS_NONE) {
            return;
        }
        if (load()) {
            return;
        }
        status = STATUS_LOADING;
        // An empty url returns the status to none without firing any callback or progress value.
        if (TextUtils.isEmpty(url)) {
            status = STATUS_NONE;
            return;
        }
        this.progress = progress;
        // The archive is downloaded into a cache file derived from the url and is later unzipped
        // into a different folder.
        final String filePath = FileUtil.getCacheFilePath(url);
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, filePath, false, null) {

            @Override
            public void onProgress(long bytesWritten, long totalSize, float percent, float speed) {
                if (PluginB.this.progress != null) {
                    // percent is scaled by 100 and truncated, so 0.456 reports 45.
                    PluginB.this.progress.onProgress((int) (percent * 100));
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                super.onFailure(statusCode, errorResponse);
                PluginB.this.status = STATUS_NONE;
                loadFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any code other than 200, even another 2xx code, is handled as a failure.
                if (statusCode != 200) { //只处理成功的响应
                    PluginB.this.status = STATUS_NONE;
                    loadFail();
                    return;
                }
                if (!TextUtils.isEmpty(PluginB.this.md5)) {
                    String downloadMd5 = RSAUtil.getMd5ByFileName(getFilePath());
                    if (!PluginB.this.md5.equalsIgnoreCase(downloadMd5)) {
                        // On a checksum mismatch the cache file is deleted so that a retry
                        // downloads it afresh.
                        FileUtil.deleteFile(filePath);
                        PluginB.this.status = STATUS_NONE;
                        loadFail();
                        return;
                    }
                }
                String path = null;
                if (PluginB.this.type == TYPE_SO) {
                    // Native archives unzip under the plugin folder, with the name returned by
                    // unzip appended as a subfolder. The path is remembered under key_version only
                    // after every library has loaded.
                    String pluginPath = FileUtil.getPluginPath();
                    path = PluginB.this.unzip(getFilePath(), pluginPath);
                    if (!TextUtils.isEmpty(path)) {
                        if (!TextUtils.isEmpty(path)) {
                            pluginPath += "/" + path;
                        }
                        if (loadFromFilePath(pluginPath)) {
                            SPManager.getInstance().putString(getVersionKey(),pluginPath);
                            // The archive is removed only after a successful native load; on
                            // failure it stays in the cache.
                            FileUtil.deleteFile(filePath);
                        } else {
                            path = null;
                            PluginB.this.status = STATUS_NONE;
                            loadFail();
                        }
                    } else {
                        PluginB.this.status = STATUS_NONE;
                        loadFail();
                    }

                } else {
                    // Image and SVGA archives unzip under the general file folder; on this branch
                    // the cached archive is not deleted.
                    String filePath = FileUtil.getFilePath();
                    // 解压
                    path = PluginB.this.unzip(getFilePath(), filePath);
                    if (!TextUtils.isEmpty(path)) {
                        if (!TextUtils.isEmpty(path)) {
                            filePath += "/" + path;
                        }
                        SPManager.getInstance().putString(getVersionKey(), filePath);
                        PluginB.this.status = STATUS_FINISHED;

                        if (afterLoadCallback != null) {
                            afterLoadCallback.customerCallback(0);
                            afterLoadCallback = null;
                        }
                    } else {
                        PluginB.this.status = STATUS_NONE;
                        loadFail();
                    }
                }

                // path stays non-null only on success, so this is where pluginManagerCallback
                // hears 0; failures already reached it through loadFail.
                if (path != null) {
                    if (pluginManagerCallback != null) {
                        pluginManagerCallback.customerCallback(0);
                        pluginManagerCallback = null;
                    }
                }
            }
        });
    }

    public void setAfterLoadCallback(CustomerCallback afterLoadCallback) {
        this.afterLoadCallback = afterLoadCallback;
    }

    public void setPluginManagerCallback(CustomerCallback pluginManagerCallback) {
        this.pluginManagerCallback = pluginManagerCallback;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgress(CustomerProgress progress) {
        synchronized (PluginB.this) {
            this.progress = progress;
        }
    }

    public void setSoName(List<String> soName) {
        this.soName = soName;
    }

    /**
     * Returns null when the archive is missing or extraction throws. Otherwise it returns what
     * ZIP.UnZipFolder gives, which callers append to target as a subfolder name. The target
     * directory is created first when absent.
     */
    public String unzip(String fileName, String target) {
        if (!FileUtil.isFileExists(fileName)) {
            return null;
        }
        if (!FileUtil.isExist(target , true)) {
            FileUtil.makeDir(target);
        }
        String path = null;
        try {
            path = ZIP.UnZipFolder(fileName , target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

}
