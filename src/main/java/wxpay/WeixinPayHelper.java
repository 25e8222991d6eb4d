package wxpay;

import com.app.model.PayManager;
import com.app.model.protocol.PaymentsP;
import com.bravatro.assemble.R;

/**
 * 微信支付. The WeChat payment SDK can't be had here: every payment ends as cancelled (unpaid).
 */
public class WeixinPayHelper extends PayManager {
    private static WeixinPayHelper instance;

    public static synchronized WeixinPayHelper getInstance() {
        if (instance == null) {
            instance = new WeixinPayHelper();
        }
        return instance;
    }

    /** Pays the order the server created; here it is always reported as cancelled. */
    public void pay(PaymentsP paymentsP) {
        payment = paymentsP;
        setCurrentActivity();
        cancel();
    }

    @Override
    public void startProcess() {
        startProcess(R.string.loading);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_cancel);
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }
}
