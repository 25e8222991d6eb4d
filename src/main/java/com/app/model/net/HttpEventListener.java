/*
 * Logs each call's url when it starts, ends (with elapsed milliseconds) and fails. FACTORY gives
 * every call its own listener, so startTime belongs to a single call.
 */
package com.app.model.net;

import com.app.util.MLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs the start, end and failure of each call of a client.
 */
public class HttpEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    /**
     * Written in callStart and read in callEnd; the per-call instance keeps concurrent calls from
     * overwriting it.
     */
    private long startTime;

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
        MLog.d("http", "start " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        MLog.d("http", "end " + call.request().url() + " " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // OkHttp ends a call with either callEnd or callFailed, so a failed call logs no duration.
        MLog.d("http", "failed " + call.request().url() + " " + ioe.getMessage());
    }
}
