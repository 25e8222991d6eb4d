package personinfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.personinfo.R;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

import java.util.Hashtable;

/**
 * Presenter for the profile screen. Each request fills a cleared or fresh params table, so
 * only that request's fields are sent.
 */
public class PersonInfoPresenter extends ProtocolPresenter {

    public PersonInfoView view;
    public ServerApi api;
    public Hashtable<String, String> params = new Hashtable<>();

    public PersonInfoPresenter(PersonInfoView view) {
        this.view = view;
        this.api = ApiFacade.getServerApi();
    }

    /**
     * 设置是否分享位置
     */
    public void setShareLocation(final boolean isShareLocation) {
        params.clear();
        params.put("share_location", isShareLocation ? "1" : "0");
        api.updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // If handleProtocol accepts the reply, the server's reason is shown as a toast.
                // The view is reverted to the previous value only when the reply reports an error. If the
                // reply is not accepted, the view is reverted directly.
                if (handleProtocol(user, true)) {
                    view.showToast(user.getError_reason());
                    if (!user.isErrorNone()) {
                        view.updateShareLocation(!isShareLocation);
                    }
                } else {
                    view.updateShareLocation(!isShareLocation);
                }
            }
        });
    }

    public void updateUserInfo(String key, String value) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put(key, value);
        api.updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (handleProtocol(user, false)) {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    /***
     * 上传头像
     */
    public void uploadAvatar(final String filePath) {
        view.showProgress(R.string.loading, false, true);
        // uploadFileSync returns the URL as its result, so the upload runs on a worker thread rather
        // than the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = ApiFacade.getShareApi().uploadFileSync(filePath, "user");
                // An empty URL is logged, the progress ends and nothing is sent.
                if (TextUtils.isEmpty(url)) {
                    MLog.i("jdoe", "阿里云上传失败");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    return;
                }
                //将阿里云上传地址传给后台
                updateUserInfo("avatar_oss_url", url);
            }
        }).start();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
