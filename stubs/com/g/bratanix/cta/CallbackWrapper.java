// Stand-in for the one-click login SDK's report record (the SDK is not served by any registry).
package com.g.bratanix.cta;

public final class CallbackWrapper {
    public int reportType;
    public String appId;
    public String sessionId;
    public boolean success;
    public String code;
    public String msg;
    public long time;
    public String extra;
    public String action;

    public static CallbackWrapper create(int reportType, String appId, String sessionId, boolean success,
                                         String code, String msg, long time, String extra) {
        CallbackWrapper wrapper = new CallbackWrapper();
        wrapper.reportType = reportType;
        wrapper.appId = appId;
        wrapper.sessionId = sessionId;
        wrapper.success = success;
        wrapper.code = code;
        wrapper.msg = msg;
        wrapper.time = time;
        wrapper.extra = extra;
        return wrapper;
    }
}
