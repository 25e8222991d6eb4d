package app.payment;

import com.app.model.protocol.PaymentsP;

import app.view.BaseView;

/**
 * <p>描述：会员和支付视图
 *
 */
public interface PaymentView extends BaseView {
    /**
     * 获取数据成功
     * @param payments
     */
    void onPaymentsLoad(PaymentsP payments);

}
