package com.app.util;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;

import callback.UploadCallback;
import data.UploadResult;

/**
 * Fetches a file into the cache (named by its url) and gives its local path to the callback, ""
 * when the download failed. A file already in the cache is given at once.
 */
public class DownloadUtil {
    public static void load(final String url, final UploadCallback callback) {
        final String path = FileUtil.getCacheFilePath(url);
        if (!FileUtil.isEmptyFile(path)) {
            callback.weexCallback(path, new UploadResult());
            return;
        }
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, path, false, null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawData) {
                callback.weexCallback(FileUtil.isEmptyFile(path) ? "" : path, new UploadResult());
            }

            @Override
            public void onFailure(int statusCode, byte[] rawData) {
                callback.weexCallback("", new UploadResult());
            }
        });
    }
}
