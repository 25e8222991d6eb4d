/*
 * Base callback for downloadFile that turns OkHttp's answer into onSuccess or onFailure(int,
 * byte[]). Network errors and statuses above 299 are posted to the main thread as failures, while
 * lower statuses call onSuccess on OkHttp's own thread with the headers copied into Header
 * objects.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * OkHttp callback that hands the answer on as status, headers and body; failures reach
 * onFailure(int, byte[]) on the main thread.
 */
public abstract class HttpResponseHandler implements Callback {
    public String url;
    /**
     * Only stored by the constructor; no code here reads isSync, isCache or url.
     */
    public boolean isSync;
    public boolean isCache;

    public HttpResponseHandler(boolean isSync, boolean isCache, String url) {
        this.isSync = isSync;
        this.isCache = isCache;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        final byte[] message = String.valueOf(e.getMessage()).getBytes();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(0, message);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Read whole before the status check, so both paths get the body; an empty array when
        // there is none.
        byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
        // Statuses from 300 up, redirects included, count as failures; e.g. 304 reaches
        // onFailure(304, body).
        if (response.code() > 299) {
            final int code = response.code();
            final byte[] failBody = body;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(code, failBody);
                }
            });
        } else {
            // Not posted: onSuccess runs on OkHttp's thread, so a subclass must move any UI work
            // to the main thread.
            onSuccess(response.code(), getHeaders(response.headers()), body);
        }
    }

    public void onFailure(int statusCode, byte[] rawData) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] rawData);

    /**
     * Never called by this class; the empty default suits subclasses that don't report progress.
     */
    public void onProgress(long numBytes, long totalBytes, float percent, float speed) {
    }

    public Header[] getHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            result[i] = new Header(headers.name(i), headers.value(i));
        }
        return result;
    }

    /**
     * Empty by default; downloadFile calls it before enqueue, so a subclass can keep the call, for
     * instance to cancel it.
     */
    public void setCall(Call call) {
    }
}
