/*
 * Wraps the library parser, with a 150 by 150 frame size, and offers three sources. loadSvga
 * decodes a named file from the plugin's directory, or from assets when no plugin is available.
 * parseFile decodes a local file. loadUrl downloads into a cache file named by the URL's md5 and
 * then parses it, retrying failed downloads. Each path reports its result only through
 * ParseCallback, and a null callback is accepted everywhere. A cached file found on disk is parsed
 * without downloading again.
 */
package com.app.svga;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import executor.AppExecutors;

import plugins.PluginMG;

public class SVGAParser
{
    public com.opensource.svgaplayer.SVGAParser svgaParser;

    public SVGAParser(Context context)
    {
        // With a null context, the parser falls back to the context held by RuntimeData.
        if(context == null)
            context = RuntimeData.getInstance().getContext();
        svgaParser = new com.opensource.svgaplayer.SVGAParser(context);
        svgaParser.setFrameSize(150, 150);
    }

    // parses from the plugin's files when a plugin is available, otherwise through the library
    public void loadSvga(final String url, final ParseCallback dgCallback)
    {
        // The plugin arrives through a callback. A null result means assets are used, and url is
        // taken as the asset name.
        PluginMG.getInstance().getPluginB(new RequestDataCallback<PluginB>()
        {
            @Override
            public void dataCallback(PluginB result) {
                if(result == null)
                    svgaParser.decodeFromAssets(url, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if(dgCallback != null)
                                dgCallback.onParsed(videoItem);
                        }

                        @Override
                        public void onError() {
                            if(dgCallback != null)
                                dgCallback.onError();
                        }
                    });
                else
                    loadFromPlugin(result, url, dgCallback);
            }
        });
    }

    public final void parseFile(String file, final ParseCallback callback) {
        // A missing file reports onError. An open failure or OutOfMemoryError below is
        // logged and also reports onError.
        if (!FileUtil.isFileExists(file)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        try {
            // The file is opened here so a missing or unreadable file lands in the
            // FileNotFoundException handler below instead of in the library.
            FileInputStream stream = new FileInputStream(new File(file));
            svgaParser.decodeFromInputStream(stream, file,
                    new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (callback != null) {
                                callback.onParsed(videoItem);
                            }
                        }

                        @Override
                        public void onError() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }, true);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        } catch (OutOfMemoryError e) {
            // Decoding a large file can run out of memory. The error is caught so the caller
            // receives onError instead of the process failing.
            Log.e("robin", e.getMessage());
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public final void loadFromPlugin(PluginB dg, String url, ParseCallback callback) {
        // The path is built from the plugin's directory. For example, "/p" and url "anim.svga"
        // give "/p/anim.svga".
        String pgPath = dg.getFilePath();
        // An empty plugin path reports onError.
        if(TextUtils.isEmpty(pgPath)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        String svgaPath = pgPath + "/" + url;
        MLog.i("svga", svgaPath);
        parseFile(svgaPath, callback);
    }

    public void loadUrl(String url, final ParseCallback callback) {

        // Download attempts are counted from 0, which retryDownload uses to stop.
        downloadAndParse(url, callback, 0);
    }

    public final String cachePathFor(String url) {
        String cachePath = FileUtil.getCachePath();
        // Returns null when no cache directory is available, and downloadAndParse then reports
        // onError.
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        // Naming the file by the URL's md5 maps one URL to one file, so a second request for it
        // reads from disk.
        String fileName = Util.md5(url);
        String localPath = cachePath + "/" + fileName;

        return new File(localPath).getAbsolutePath();
    }

    public final void downloadAndParse(final String url, final ParseCallback callback, final int retryCount) {
        final String localPath = cachePathFor(url);
        if (TextUtils.isEmpty(localPath)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        if (FileUtil.isExist(localPath, false)) {
            parseFile(localPath, callback);
        } else {
            HTTPCaller.Instance().downloadFile(url,
                    new DownloadFileHandler(url, localPath, false, null) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // parseFile checks that the file exists again, so a success without a
                            // written file still ends in onError.
                            SVGAParser.this.parseFile(localPath, callback);
                        }

                        @Override
                        public void onFailure(int statusCode, byte[] responseBody) {
                            super.onFailure(statusCode, responseBody);
                            // The current count is passed on, and retryDownload decides whether to
                            // try again.
                            SVGAParser.this.retryDownload(url, callback, retryCount);
                        }
                    });
        }
    }

    // retries the download up to three times before reporting an error
    public final void retryDownload(final String url, final ParseCallback callback, int retryCount) {
        String localPath = cachePathFor(url);
        // Traced: attempts run with counts 0, 1, 2 and 3. The failure at count 3 reaches the else
        // branch, so at most four downloads happen before the error.
        if (retryCount < 3) {
            // The file left by the failed attempt is deleted so the next attempt does not find it
            // and parse it as a cached copy.
            FileUtil.deleteFile(localPath);
            downloadAndParse(url, callback, retryCount + 1);
        } else {
            // The final error is posted to the main-thread executor before it reaches the
            // callback.
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of a load: either the parsed video or an error with no details.
     */
    public interface ParseCallback {
        void onParsed(SVGAVideoEntity videoItem);
        void onError();
    }
}
