/*
 * Declares share, payment, menu, client-config and upload requests. Most report through a
 * RequestDataCallback typed to their result, and uploads come in a returning form and a callback
 * form.
 */
package app.api;

import callback.UploadCallback;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenuListP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Share;

public interface ShareApi {
    void fetchShare(String type, String id, String shortPara, String pageUrl, RequestDataCallback<Share> callback);

    /**
     * Returns its result directly as a String, while uploadFile reports through an UploadCallback
     * and also takes a CustomerProgress.
     */
    String uploadFileSync(String filePath, String type);

    /**
     * productId, paymentId and feeFrom are all Strings, so the compiler does not check their
     * order.
     */
    void fetchPaymentInfo(String productId, String paymentId, String feeFrom, RequestDataCallback<PaymentsP> callback);

    /**
     * submitShare takes four strings in the order type, id, target, result.
     */
    void submitShare(String type, String id, String target, String result, RequestDataCallback<GeneralResultP> callback);

    void fetchMenuList(RequestDataCallback<AppMenuListP> callback);

    void fetchClientConfig(RequestDataCallback<ClientConfigP> callback);

    void uploadFile(String filePath, String type, UploadCallback uploadCallback, CustomerProgress progress);

    void fetchPaymentsByType(String type, RequestDataCallback<PaymentsP> callback);
}
