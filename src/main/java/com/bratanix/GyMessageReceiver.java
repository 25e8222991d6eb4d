package com.bratanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.g.bratanix.core.AppInfo;
import com.g.bratanix.core.GyConfig;

/**
 * 数据处理类,按情况将返回值交由相应的接口处理
 */
public abstract class GyMessageReceiver extends BroadcastReceiver implements GYEventHandler {

    /**
     * Only broadcasts addressed to this app's own package, with action "com.getui.gy.action." plus
     * the configured app id, are handled. Everything else is ignored without a callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the filter, so it is called for every broadcast, including those that are
        // then ignored.
        AppInfo.init();
        try {
            String packageName = intent.getPackage();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                String action = intent.getAction();
                String targetAction = "com.getui.gy.action." + GyConfig.getAppId();
                if (targetAction.equals(action)) {
                    // Any exception here, such as a failed cast of the "response" extra, is
                    // reported through onError with code 10013 instead of propagating.
                    GYResponse baseBean = (GYResponse) intent.getSerializableExtra("response");
                    AppInfo.handleResponse(context, baseBean, GyMessageReceiver.this);
                }
            }
        } catch (Exception e) {
            GYResponse errView = GYResponse.obtain(false, 10013, "未知错误");
            onError(context, errView);
        }
    }

    /**
     * 初始化结果返回
     *
     * @param context  上下文
     * @param response 初始化结果
     */
    @Override
    public void onInit(Context context, boolean response) {
    }

    /**
     * Receives code 10013 when onReceive fails. Like the other callbacks, it does nothing unless
     * overridden.
     */
    @Override
    public void onError(Context context, GYResponse errView) {
    }

    /**
     * 校验结果返回
     *
     * @param context  上下文
     * @param response 验证返回值
     */
    @Override
    public void onVerify(Context context, GYResponse response) {
    }

    /**
     * 发送验证码 回调
     *
     * @param context  上下文
     * @param response 返回值
     */
    @Override
    public void onSendVerifyCode(Context context, GYResponse response) {

    }

    /**
     * 获取到验证码
     *
     * @param context 上下文
     * @param data    返回验证码
     */
    @Override
    public void onFetchVerifyCodeSuccess(Context context, String data) {

    }

    /**
     * 图形验证码显示
     *
     * @param context  上下文
     * @param response 返回值
     */
    @Override
    public void onPicReady(Context context, GYResponse response) {
    }

    @Override
    public void onCaptchaVerify(Context context, GYResponse response) {
    }

    /**
     * gyuid 返回值
     *
     * @param context 上下文
     * @param gyuid   gyuid
     */
    @Override
    public void onGyUidReceived(Context context, String gyuid) {

    }

}
