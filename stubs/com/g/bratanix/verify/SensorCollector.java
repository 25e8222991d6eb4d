// Stand-in for the one-click login SDK's verification client (the SDK is not served by any registry).
// The SDK's verification server can't be reached from here: phone numbers are checked locally, every
// request that would go to the server fails with the SDK's "network request failed" result.
package com.g.bratanix.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratanix.CheckBuilder;
import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;
import com.g.bratanix.cta.PreLoginTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SensorCollector {
    static final int HTTP_EXCEPTION = 10006;
    static final String HTTP_EXCEPTION_MSG = "网络请求异常";

    private static final SensorCollector INSTANCE = new SensorCollector();
    private static Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SensorCollector getInstance() {
        return INSTANCE;
    }

    public static void init(Context value) {
        context = value;
    }

    /** An 11-digit mainland mobile number passes; anything else fails the callback with 10003. */
    public static boolean validatePhone(String phone, GyCallBack callBack) {
        if (phone != null && phone.matches("1\\d{10}")) {
            return true;
        }
        if (callBack != null) {
            callBack.onFailed(GYResponse.obtain(false, 10003, "手机号有误"));
        }
        return false;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void verify(String phone, String type, String smsId, GyCallBack callBack) {
        failLater(callBack);
    }

    public void clearCache() {
    }

    public void checkLogin(CheckBuilder builder, GyCallBack callBack) {
        failLater(callBack);
    }

    public void checkRegister(CheckBuilder builder, GyCallBack callBack) {
        failLater(callBack);
    }

    public void requestPreLogin(PreLoginTask task) {
        execute(task);
    }

    /** Reports "network request failed" on the main thread, as an answer from the server would be. */
    static void failLater(final GyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(GYResponse.obtain(false, HTTP_EXCEPTION, HTTP_EXCEPTION_MSG));
            }
        });
    }
}
