/*
 * Forwards the send-code and fetch-code results to a CloudVerifyCallBack, stamping the gyuid on
 * the response first when GyConfig enables it. Success and failure travel through the inherited
 * GyCallBackWrapper path. Both extra callbacks follow the same rules: exceptions thrown by the
 * client are caught and printed, and with no client callback the response goes to DefaultCallBack.
 */
package com.bratanix;

import com.g.bratanix.core.DefaultCallBack;
import com.g.bratanix.core.GyConfig;

/**
 * CloudVerifyCallBack 的封装,回调前补充 gyuid
 */
public final class CloudVerifyCallBackWrapper extends GyCallBackWrapper implements CloudVerifyCallBack {
    /**
     * Same object passed to super, kept with its narrower type so the two extra methods can be
     * called on it.
     */
    private CloudVerifyCallBack callBack2;

    public CloudVerifyCallBackWrapper(final CloudVerifyCallBack callBack) {
        super(callBack);
        callBack2 = callBack;
    }

    @Override
    public final void onSendVerifyCode(GYResponse response) {
        if (callBack2 != null) {
            if (response != null && GyConfig.isGyuidEnabled()) {
                response.setGyuid(GyConfig.getGyuid());
            }
            try {
                callBack2.onSendVerifyCode(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            DefaultCallBack.init();
            DefaultCallBack.defaultCallback(response);
        }
    }

    @Override
    public final void onFetchVerifyCodeSuccess(GYResponse response) {
        if (callBack2 != null) {
            if (response != null && GyConfig.isGyuidEnabled()) {
                response.setGyuid(GyConfig.getGyuid());
            }
            try {
                callBack2.onFetchVerifyCodeSuccess(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            DefaultCallBack.init();
            DefaultCallBack.defaultCallback(response);
        }
    }

}
