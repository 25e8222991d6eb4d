/*
 * Downloads an audio file into a cache path derived from its URL and reports the result to the
 * DownloadCallback, which also serves as the presenter's view. If the cached file already exists,
 * the download is skipped and neither callback runs.
 */
package app.fakecall;

import app.presenter2.ProtocolPresenter;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;

import app.view.BaseView;

public class FakeCallDownloader extends ProtocolPresenter {
    public DownloadCallback callback;
    public FakeCallConfigs configs;

    @Override
    public BaseView getView() {
        return callback;
    }

    public FakeCallDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * 下载音频文件
     */
    public void download(final String url) {
        // 如果文件存在，则不再下载
        File file = new File(getCachePath(url));
        if (file.exists()) {
            MLog.i("zhaolin", "音频文件已经存在：" + url);
            return;
        }
        HTTPCaller.Instance().downloadFile(url,
                new DownloadFileHandler(url, getCachePath(url), false, null) {
                    @Override
                    public void onFailure(int statusCode, byte[] rawData) {
                        // The base handler's failure handling runs before the callback hears of
                        // the failure.
                        super.onFailure(statusCode, rawData);
                        MLog.i("zhaolin", "下载失败：" + url);
                        getCallback(FakeCallDownloader.this).onDownloadFailure();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawData) {
                        MLog.i("zhaolin", "下载完成：" + url);
                        getCallback(FakeCallDownloader.this).onDownloadSuccess();
                    }
                });
    }

    /**
     * 获取缓存文件路径
     */
    public String getCachePath(String url) {
        // Both the existence check and the download target go through this method, so they name
        // the same file.
        return FileUtil.getCacheFilePath(url);
    }

    public FakeCallConfigs getConfigs() {
        return configs;
    }

    public void setConfigs(FakeCallConfigs configs) {
        this.configs = configs;
    }

    /**
     * Static accessor that the anonymous download handler uses to reach the callback of its
     * enclosing downloader.
     */
    public static DownloadCallback getCallback(FakeCallDownloader presenter) {
        return presenter.callback;
    }
}
