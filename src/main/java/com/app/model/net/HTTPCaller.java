/*
 * Sends the app's HTTP calls through one OkHttpClient and adds the shared common fields to each
 * request unless the caller already gave that name: in the query for GET, in the body for POST.
 * get, post and postFile enqueue the call, parse a 2xx body from JSON into the given class in
 * execute, and pass the result to deliver, which runs the callback on the main thread. An
 * unparseable url never reaches the network; the callback gets code 0 and null. postFileSync
 * blocks the calling thread instead, and downloadFile skips parsing and hands the raw call to an
 * HttpResponseHandler.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.util.MLog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import json.JsonUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: requests carry the common fields (channel, session), answers are parsed
 * from JSON into the protocol class and handed to the callback on the main thread.
 */
public class HTTPCaller {
    /**
     * Created lazily under the class lock in Instance().
     */
    private static HTTPCaller instance;
    private final OkHttpClient client;
    /**
     * Insertion order is kept, so fields are sent in the order they were first set; every access
     * holds this object's monitor.
     */
    private final Map<String, String> commonFields = new LinkedHashMap<>();
    /**
     * Posts deliver's callbacks to the main thread, whichever OkHttp thread finished the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HTTPCaller() {
        // 10 s to connect and 20 s per read; every call from this client also passes through
        // ApiCacheInterceptor.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new ApiCacheInterceptor())
                .build();
    }

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * A field sent with every request; an empty value removes it.
     */
    public synchronized void updateCommonField(String key, String value) {
        // Null and "" both remove the field, e.g. updateCommonField("sid", "") drops sid from all
        // later requests.
        if (value == null || value.isEmpty()) {
            commonFields.remove(key);
        } else {
            commonFields.put(key, value);
        }
    }

    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback) {
        get(clazz, url, callback, false);
    }

    /**
     * With cache set, a success is kept and answers the same url for a while.
     */
    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback, boolean cache) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed or non-http(s) url; the caller still gets a
        // reply, code 0 and null.
        if (httpUrl == null) {
            deliver(callback, url, 0, null);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        synchronized (this) {
            for (Map.Entry<String, String> field : commonFields.entrySet()) {
                // The caller's own parameter wins: with "…?sid=a" and common sid=b, only sid=a is
                // sent.
                if (httpUrl.queryParameter(field.getKey()) == null) {
                    builder.addQueryParameter(field.getKey(), field.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        execute(clazz, request, callback, cache);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : withCommonFields(params)) {
            // A null value is sent as an empty field instead of being passed to FormBody.
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        Request request = buildPost(url, form.build());
        // buildPost returns null only for an unparseable url; this takes the same failure path as
        // get.
        if (request == null) {
            deliver(callback, url, 0, null);
            return;
        }
        execute(clazz, request, callback, false);
    }

    /**
     * Multipart: a field whose value is the path of an existing file is sent as that file.
     */
    public <T> void postFile(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        Request request = buildPost(url, multipart(params));
        if (request == null) {
            deliver(callback, url, 0, null);
            return;
        }
        execute(clazz, request, callback, false);
    }

    /**
     * postFile on the calling thread, for callers already off the main thread; null on failure.
     */
    public <T> T postFileSync(Class<T> clazz, String url, List<NameValuePair> params) {
        Request request = buildPost(url, multipart(params));
        if (request == null) {
            return null;
        }
        // Try-with-resources closes the response; a non-2xx status, missing body, network error or
        // parse error all return null, with exceptions only logged.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return JsonUtil.parseObject(response.body().string(), clazz);
        } catch (Exception e) {
            MLog.e("HTTPCaller", url + " failed: " + e);
            return null;
        }
    }

    /**
     * The handler writes the answer to its file and reports on its own.
     */
    public void downloadFile(String url, HttpResponseHandler handler) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            // Reported straight to the handler on the calling thread, not posted to the main
            // thread like its other failures.
            handler.onFailure(0, ("bad url " + url).getBytes());
            return;
        }
        Call call = client.newCall(new Request.Builder().url(httpUrl).get().build());
        // Set before enqueue, so the handler holds the call before any callback can run; the base
        // setCall ignores it.
        handler.setCall(call);
        call.enqueue(handler);
    }

    private RequestBody multipart(List<NameValuePair> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (NameValuePair pair : withCommonFields(params)) {
            String value = pair.getValue() == null ? "" : pair.getValue();
            File file = new File(value);
            // Each value is tried as a path: an existing file such as "/sdcard/a.jpg" becomes a
            // part named a.jpg; "hello", a directory or "" becomes a text part.
            if (!value.isEmpty() && file.isFile()) {
                body.addFormDataPart(pair.getName(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                body.addFormDataPart(pair.getName(), value);
            }
        }
        return body.build();
    }

    private Request buildPost(String url, RequestBody body) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null ? null : new Request.Builder().url(httpUrl).post(body).build();
    }

    /**
     * Works on a copy, so the caller's list is unchanged; e.g. params [uid=1, sid=x] with common
     * {sid=y, channel=c} gives [uid=1, sid=x, channel=c], and null params give only the common
     * fields.
     */
    private synchronized List<NameValuePair> withCommonFields(List<NameValuePair> params) {
        List<NameValuePair> all = new java.util.ArrayList<>();
        if (params != null) {
            all.addAll(params);
        }
        for (Map.Entry<String, String> field : commonFields.entrySet()) {
            boolean present = false;
            for (NameValuePair pair : all) {
                present |= field.getKey().equals(pair.getName());
            }
            if (!present) {
                all.add(new NameValuePair(field.getKey(), field.getValue()));
            }
        }
        return all;
    }

    private <T> void execute(final Class<T> clazz, final Request request, final RequestDataCallback<T> callback, final boolean cache) {
        final String url = request.url().toString();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e("HTTPCaller", url + " failed: " + e);
                // Network failures, timeouts included, reach the callback as code 0 with null.
                deliver(callback, url, 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read whole before the status check; a missing body becomes an empty
                // array.
                byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                T result = null;
                // Only 2xx is parsed; any other status is delivered with its real code and a null
                // result.
                if (code >= 200 && code < 300) {
                    try {
                        result = JsonUtil.parseObject(new String(body, "UTF-8"), clazz);
                        // Stored only after parsing succeeded and only for 200, keyed by the full
                        // url including the added common fields.
                        if (cache && code == 200) {
                            HttpCacheModel.getInstance().put(url, body);
                        }
                    } catch (Exception e) {
                        // The result stays null but the code does not, so the callback can see 200
                        // with null.
                        MLog.e("HTTPCaller", url + " unreadable: " + e);
                    }
                }
                deliver(callback, url, code, result);
            }
        });
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final String url, final int code, final T result) {
        if (callback == null) {
            // With no callback the reply is simply dropped.
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked at delivery time on the main thread, so a presenter destroyed while the
                // call was in flight gets nothing.
                if (!callback.isAlive()) {
                    return;
                }
                // Any null result, whatever the code, triggers onRetry first when retry is set;
                // dataCallback is still called with null afterwards.
                if (result == null && callback.retry) {
                    callback.onRetry(true, url);
                }
                callback.dataCallback(code, result);
            }
        });
    }
}
