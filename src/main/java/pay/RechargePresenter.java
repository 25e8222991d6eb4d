package pay;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

import app.api.ApiFacade;
import app.payment.PaymentView;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Asks the server for a payment order of the chosen product over the chosen channel and hands it
 * to the recharge view, which pays it.
 */
public class RechargePresenter extends ProtocolPresenter {
    public PaymentView view;

    public RechargePresenter(PaymentView view) {
        this.view = view;
    }

    public void createPayment(String channelId, String productId, String feeFrom) {
        ApiFacade.getShareApi().fetchPaymentInfo(productId, channelId, feeFrom, new RequestDataCallback<PaymentsP>(this) {
            @Override
            public void dataCallback(PaymentsP payments) {
                view.requestDataFinish();
                if (handleProtocol(payments, true)) {
                    if (payments.isErrorNone()) {
                        view.onPaymentsLoad(payments);
                    } else {
                        view.showToast(payments.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * The dialog is going away: answers that arrive later are dropped.
     */
    public void release() {
        onDestroy();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
