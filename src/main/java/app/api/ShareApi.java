package app.api;

import callback.UploadCallback;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenuListP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Share;

/**
 * Obtained from ApiFacade.getShareApi, which returns the ShareApiImpl singleton.
 */
public interface ShareApi {
    void fetchShare(String str, String str2, String str3, String str4, RequestDataCallback<Share> requestDataCallback);

    /**
     * The only method here that returns its result directly; the others use callbacks.
     */
    String buildShareUrl(String str, String str2);

    void fetchPaymentInfo(String str, String str2, String str3, RequestDataCallback<PaymentsP> requestDataCallback);

    void submitShare(String str, String str2, String str3, String str4, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchMenuList(RequestDataCallback<AppMenuListP> requestDataCallback);

    void fetchClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback);

    /**
     * Takes the callback before the progress object, unlike the callback-last methods elsewhere.
     */
    void updateProgress(String str, String str2, UploadCallback uploadCallback, CustomerProgress customerProgress);

    void fetchPaymentsByType(String str, RequestDataCallback<PaymentsP> requestDataCallback);
}
