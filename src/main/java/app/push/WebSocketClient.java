/*
 * Keeps one OkHttp WebSocket open to a URL and relays text frames, and gzip binary frames when
 * enabled, to a ClientListener along with status codes and log lines. connectTo starts only from
 * the stopped or waiting state; it stops any previous socket and opens a new one whose close or
 * failure schedules a reconnect. Each reconnect runs on the IO executor as a cancellable task. The
 * task either waits a second and calls connectTo again or, without a usable network, registers for
 * netCallback to resume later.
 */
package app.push;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HttpEventListener;
import com.app.model.net.OkHttpDns;
import com.app.model.protocol.bean.ClientUrl;
import com.app.util.MLog;
import com.app.util.ZIP;

import java.util.concurrent.TimeUnit;

import app.callback.NetCallback;
import executor.AppExecutors;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient implements ChatClient, NetCallback {
    public ClientListener listener;
    public OkHttpClient httpClient;
    public WebSocket socket;
    /**
     * Guards socket, url and reconnectTask during connect and stop; connectTo and reconnect also
     * lock the client itself.
     */
    public Object lock;
    // 0 connected, 1 stopped, 2 connecting, 3 waiting to reconnect
    public int status;
    public String url;
    public CancellableTask reconnectTask;
    public int reconnectCount;
    public int quickFailCount;
    public long lastAttemptTime;
    public long lastConnectedTime;
    public boolean gzipEnabled;

    /**
     * Cancellation is only a flag, which the task checks before and after its one-second wait; it
     * does not interrupt the thread.
     */
    public abstract class CancellableTask implements Runnable {

        public boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

    }

    public WebSocketClient() {
        listener = null;
        lock = new Object();
        status = 1;
        url = null;
        reconnectTask = null;
        reconnectCount = 0;
        quickFailCount = 0;
        lastAttemptTime = 0L;
        lastConnectedTime = 0L;
        gzipEnabled = false;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        TimeUnit secondsUnit = TimeUnit.SECONDS;
        // The 5-second ping keeps probing the socket, so a dead connection surfaces as onFailure
        // and leads to a reconnect.
        OkHttpClient.Builder builder2 = builder.readTimeout(10L, secondsUnit).writeTimeout(10L, secondsUnit).connectTimeout(10L, secondsUnit).pingInterval(5L, secondsUnit);
        builder2 = builder2.dns(OkHttpDns.getInstance(RuntimeData.getInstance().getContext()));

        this.httpClient = builder2.eventListenerFactory(HttpEventListener.FACTORY).build();
    }

    @Override
    public void send(String str) {
        if (MLog.debug) {
            MLog.d("morgan", "ws send message " + str);
        }
        // Messages sent before connecting, or after stop() nulls the socket, are dropped.
        if (socket != null && !TextUtils.isEmpty(str)) {
            socket.send(str);
        }
    }

    @Override
    public synchronized boolean connectTo(String str) {
        if (listener == null) {
            return false;
        }

        int i = status;
        // Only stopped (1) or waiting to reconnect (3) may start a connection; connected or
        // connecting returns false.
        if (i != 1 && i != 3) {
            log("开始连接时的状态错误:" + status);
            return false;
        }

        if (TextUtils.isEmpty(str)) {
            log("开始连接时url为空");
            return false;
        }

        synchronized (lock) {
            // stop() clears url and sets status 1, so the new URL and status must be assigned
            // after it.
            stop();
            url = str;
            gzipEnabled = isGzipUrl(str);
            status = 2;
            // Reports a retry-tier status (4 to 7) to the listener before the socket opens, using
            // the counts left by earlier attempts.
            decideRetry();
            log("WebSocketClient开始链接:" + str);

            Request request = new Request.Builder().url(str).build();

            socket = httpClient.newWebSocket(request, new WebSocketListener() {
                // Flag held per socket, so repeated close or failure callbacks for one socket
                // schedule only a single reconnect.
                public boolean reconnecting = false;

                @Override
                public void onClosed(WebSocket webSocket, int i, String str) {
                    log("WebSocketClient断开了 onClose code:" + i + "---reason:" + str);
                    // Status 1 means stop() ran, so the close was requested and no reconnect
                    // follows.
                    if (status == 1) {
                        log("自己手动断开");
                    } else {
                        scheduleReconnect(webSocket);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable th, Response response) {
                    if (th != null) {
                        log("WebSocketClient链接异常:" + th.getMessage());
                    }
                    scheduleReconnect(webSocket);
                }

                @Override
                public void onMessage(WebSocket webSocket, okio.ByteString hVar) {
                    super.onMessage(webSocket, hVar);
                    try {
                        // Binary frames are handled only when the URL carried gz=1 and are
                        // otherwise ignored; a decode error is logged instead of being thrown into
                        // OkHttp.
                        if (gzipEnabled) {
                            byte[] bytes = hVar.toByteArray();
                            if (MLog.debug) {
                                MLog.i("ws 解压前", "len:" + bytes.length);
                            }
                            String str = ZIP.gzipDecode(bytes, "");
                            if (MLog.debug) {
                                MLog.i("ws 解压的数据", "len:" + str.length() + "  " + str);
                            }
                            listener.onMessage(str);
                        }
                    } catch (Exception e) {
                        MLog.e("ws", e.getMessage());
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String str) {
                    super.onMessage(webSocket, str);
                    if (MLog.debug) {
                        MLog.i("ws", str);
                    }
                    listener.onMessage(str);
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    log("WebSocketClient链接成功:" + str.toString());
                    // A successful open resets the retry count and records the time from which
                    // decideRetry measures quick failures.
                    status = 0;
                    reconnectCount = 0;
                    lastConnectedTime = System.currentTimeMillis();
                    listener.onStatus(0);
                }

                public final void scheduleReconnect(WebSocket webSocket) {
                    if (reconnecting) {
                        log("hasReconnect");
                        return;
                    }
                    reconnecting = true;
                    reconnect(webSocket);
                }
            });
        }

        return true;
    }

    @Override
    public void setListener(ClientListener clientListener) {
        listener = clientListener;
    }

    @Override
    public boolean connect() {
        // Returns true only when already connected; starting a new attempt still returns false, as
        // does having no URL.
        if (isConnecting()) {
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        connectTo(url);
        return false;
    }

    @Override
    public boolean isRunning() {
        boolean running = status != 1;

        log("isRunning()=" + running + " status:" + status);
        return running;
    }

    @Override
    public void netCallback() {
        // Called once the network is usable again. The count reset puts the next attempt back in
        // decideRetry's time-based tier, and reconnect accepts because the socket field still
        // holds the failed socket.
        reconnectCount = 0;
        reconnect(socket);
    }

    public boolean isConnecting() {
        return status == 0;
    }

    public final boolean isGzipUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Example: a URL with gz=1 enables gzip decoding of binary frames, while gz=0 or no gz
        // parameter leaves it off.
        String queryValue = new ClientUrl(str).getQuery("gz");
        if (TextUtils.isEmpty(queryValue)) {
            return false;
        }

        return "1".equals(queryValue);
    }

    public final void log(String str) {
        if (listener != null) {
            listener.onLog(str);
        }

        MLog.i("ws", str);
    }

    /**
     * Tiers by attempt count: above 3 reports 6, and 2 or 3 reports 5. Otherwise lastAttemptTime
     * minus lastConnectedTime is compared with 180000 ms (3 minutes).
     */
    public final void decideRetry() {
        int currentTime = reconnectCount;
        // A reconnect increments reconnectCount before calling decideRetry. So the first retry
        // (count 1) takes the time-based branch, the second and third report 5, and the fourth
        // reports 6.
        if (currentTime > 3) {
            quickFailCount = 0;
            listener.onStatus(6);
        } else if (currentTime > 1) {
            quickFailCount = 0;
            listener.onStatus(5);
        } else {
            // Example: an attempt 60000 ms after the last connect is under 180000, so it counts as
            // a quick failure. The first two report 7 and later ones report 5.
            if (lastAttemptTime - lastConnectedTime < 180000) {
                if (quickFailCount > 1) {
                    listener.onStatus(5);
                } else {
                    listener.onStatus(7);
                }

                quickFailCount++;
            } else {
                quickFailCount = 0;
                listener.onStatus(4);
            }
        }
    }

    @Override
    public void stop() {
        log("stop");
        synchronized (lock) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }

            status = 1;
            // Cancels calls queued or running on this client's dispatcher, including a handshake
            // still in progress.
            httpClient.dispatcher().cancelAll();
            if (socket != null) {
                // 1000 is the normal-closure code; close returns false when the socket is already
                // closing or closed.
                if (!socket.close(1000, "")) {
                    log("服务器连接失败");
                }
                socket = null;
            }
            log("断开:" + url);
            url = null;
        }
    }

    public synchronized void reconnect(WebSocket webSocket) {
        log("reConnect");
        // Callbacks from a socket that connectTo or stop has already replaced are ignored, as is a
        // second request while a task is queued.
        if (webSocket != socket) {
            log("实例变化");
        } else if (reconnectTask != null) {
            log("重连已运行");
        } else {
            status = 3;
            CancellableTask cancellableTask = new CancellableTask() {

                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }

                    reconnectCount++;
                    lastAttemptTime = System.currentTimeMillis();
                    log("重连 status:" + status + ":" + url);
                    if (RuntimeData.getInstance().isNetUsable) {
                        decideRetry();

                        try {
                            // One-second pause between attempts; a stop() during the pause is
                            // caught by the cancelled check that follows.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (cancelled) {
                            log("重连 cancel");
                            return;
                        }

                        // Cleared before connectTo, so that failures of the next socket can
                        // schedule a new task.
                        reconnectTask = null;
                        connectTo(url);
                        return;
                    }

                    log("重连 status:网络不可用");
                    // Without network, the task ends, reports status 3 and registers under WS for
                    // netCallback, which restarts the reconnect.
                    reconnectTask = null;
                    listener.onStatus(3);
                    RuntimeData.getInstance().registerNetCallback("WS", WebSocketClient.this);
                }
            };
            reconnectTask = cancellableTask;
            AppExecutors.getInstance().getIoExecutor().execute(reconnectTask);
        }
    }

}
