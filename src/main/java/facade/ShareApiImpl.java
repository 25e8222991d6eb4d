/*
 * Each request method packs its arguments into a list of named form fields and hands them, the
 * response class and an address built by url() to the HTTPCaller instance. The asynchronous
 * methods return at once, and results reach the given RequestDataCallback. uploadFileSync blocks
 * the caller and reduces the upload outcome to an address or "". uploadFile runs that same call on
 * the AppExecutors background executor and passes the address to an UploadCallback.
 */
package facade;

import android.text.TextUtils;

import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenuListP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Share;

import java.util.ArrayList;
import java.util.List;

import app.api.ShareApi;
import callback.UploadCallback;
import data.UploadResult;
import executor.AppExecutors;

/**
 * Builds the client config, menu, share, payment and upload requests and hands them to the shared
 * HTTPCaller.
 */
public class ShareApiImpl implements ShareApi {
    /**
     * Created by the first getInstance call; the class keeps no other state, so callers share this
     * one object.
     */
    private static ShareApiImpl instance;

    public static ShareApiImpl getInstance() {
        if (instance == null) {
            instance = new ShareApiImpl();
        }
        return instance;
    }

    /**
     * Resolved on every call rather than cached, so each request uses whatever RuntimeData returns
     * for the path at that moment.
     */
    private static String url(String path) {
        return RuntimeData.getInstance().getURL(path);
    }

    @Override
    public void fetchShare(String type, String id, String shortPara, String pageUrl, RequestDataCallback<Share> callback) {
        // pageUrl is sent under the key "url", which has nothing to do with the url() helper that
        // builds the request address.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("short_para", shortPara));
        params.add(new NameValuePair("url", pageUrl));
        HTTPCaller.Instance().post(Share.class, url("/api/shares"), params, callback);
    }

    /**
     * Uploads a file (on the calling thread, which must not be the main one) and returns its
     * address on the server; "" when the upload failed.
     */
    @Override
    public String uploadFileSync(String filePath, String type) {
        // Blocks the calling thread until postFileSync returns, which is why uploadFile wraps this
        // call in a background task.
        GeneralResultP result = HTTPCaller.Instance().postFileSync(GeneralResultP.class, url("/api/uploads"), uploadParams(filePath, type));
        // Three outcomes all collapse to "": no result object, an error in the result, or success
        // with an empty address; only a successful upload with a non-empty address returns that
        // address.
        return result == null || !result.isErrorNone() || TextUtils.isEmpty(result.getUrl()) ? "" : result.getUrl();
    }

    /**
     * The file travels as a plain field named "file" holding the local path, next to the type;
     * uploadFileSync is the only caller.
     */
    private static List<NameValuePair> uploadParams(String filePath, String type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("file", filePath));
        params.add(new NameValuePair("type", type));
        return params;
    }

    @Override
    public void fetchPaymentInfo(String productId, String paymentId, String feeFrom, RequestDataCallback<PaymentsP> callback) {
        // Keys differ from the argument names: paymentId goes out as payment_channel_id and
        // feeFrom as fee_fr.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("product_id", productId));
        params.add(new NameValuePair("payment_channel_id", paymentId));
        params.add(new NameValuePair("fee_fr", feeFrom));
        HTTPCaller.Instance().post(PaymentsP.class, url("/api/payments/create"), params, callback);
    }

    @Override
    public void submitShare(String type, String id, String target, String result, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("target", target));
        params.add(new NameValuePair("result", result));
        // Reports the outcome of a share; target and result are passed through as given.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/shares/report"), params, callback);
    }

    /**
     * The menu of the profile tab.
     */
    @Override
    public void fetchMenuList(RequestDataCallback<AppMenuListP> callback) {
        // A GET with no parameters; the response is parsed into AppMenuListP.
        HTTPCaller.Instance().get(AppMenuListP.class, url("/api/menus"), callback);
    }

    @Override
    public void fetchClientConfig(RequestDataCallback<ClientConfigP> callback) {
        HTTPCaller.Instance().get(ClientConfigP.class, url("/api/client/config"), callback);
    }

    /**
     * Uploads a file in the background; the callback gets the file's address on the server, or ""
     * when the upload failed.
     */
    @Override
    public void uploadFile(final String filePath, final String type, final UploadCallback uploadCallback, CustomerProgress progress) {
        // The callback is invoked on this background thread, not the main one, so a listener that
        // touches views must switch threads itself.
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                String fileUrl = uploadFileSync(filePath, type);
                // With a null callback the upload still runs, and its address is dropped.
                if (uploadCallback != null) {
                    // A new, empty UploadResult is passed every time; the outcome is carried only
                    // by fileUrl, with "" meaning failure.
                    uploadCallback.weexCallback(fileUrl, new UploadResult());
                }
            }
        });
    }

    @Override
    public void fetchPaymentsByType(String type, RequestDataCallback<PaymentsP> callback) {
        // type is appended to the query string exactly as given, with no encoding step here.
        HTTPCaller.Instance().get(PaymentsP.class, url("/api/payments?type=" + type), callback);
    }
}
