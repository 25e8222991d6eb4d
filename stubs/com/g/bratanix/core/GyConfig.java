// Stand-in for the one-click login SDK's configuration holder (the SDK is not served by any registry).
// Holds what the SDK glue sets; no app key is configured here, so the SDK is never initialised.
package com.g.bratanix.core;

import android.content.Context;

public final class GyConfig {
    private static Context context;
    private static String appKey;
    private static boolean inited;
    private static String deviceId;
    private static boolean strict;
    private static boolean onlyUseELogin;
    private static String channel;
    private static String sign;
    private static String smsCode;
    private static String phone;
    private static String verifyType;
    private static long lastSmsTime;
    private static long lastCloudTime;
    private static String gyuid;
    private static String businessId;

    private GyConfig() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    /** The app id is the app key the app was registered with (none here). */
    public static String getAppId() {
        return appKey;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isCoreRequired() {
        return strict;
    }

    public static void initStrictModel() {
        strict = true;
    }

    public static void setOnlyUseELogin(boolean value) {
        onlyUseELogin = value;
    }

    public static boolean isOnlyUseELogin() {
        return onlyUseELogin;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSign(String value) {
        sign = value;
    }

    public static String getSmsCode() {
        return smsCode;
    }

    public static void setSmsCode(String value) {
        smsCode = value;
    }

    public static void setPhone(String value) {
        phone = value;
    }

    public static void setVerifyType(String value) {
        verifyType = value;
    }

    /** No verification server is reachable, so no verification is ever counted against a quota. */
    public static boolean hasVerifyQuota() {
        return true;
    }

    public static long getLastSmsTime() {
        return lastSmsTime;
    }

    public static void setLastSmsTime(long value) {
        lastSmsTime = value;
    }

    /** Seconds between two SMS verifications. */
    public static int getSmsInterval() {
        return 60;
    }

    public static long getLastCloudTime() {
        return lastCloudTime;
    }

    public static void setLastCloudTime(long value) {
        lastCloudTime = value;
    }

    /** Seconds between two cloud verifications. */
    public static int getCloudInterval() {
        return 60;
    }

    public static void resetVerifyState() {
        phone = null;
        verifyType = null;
    }

    public static String getGyUid() {
        return gyuid;
    }

    public static String getGyuid() {
        return gyuid;
    }

    public static boolean isGyuidEnabled() {
        return gyuid != null;
    }

    public static String getBusinessId() {
        return businessId;
    }

    /** The SDK's own server is not available: no base address. */
    public static String getBaseUrl() {
        return "";
    }
}
