/*
 * Both user paths show progress and end in update, which sends one profile field and hides
 * progress in its callback. The avatar upload runs synchronously on a background thread, then hops
 * to the main thread. It gives up there if the presenter was destroyed in the meantime. Only the
 * name path closes the screen on success.
 */
package authsetting;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiFacade;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * Account settings: the name typed is saved when the screen is left, the avatar as soon as it is
 * picked (uploaded first, then its address saved on the profile).
 */
public class AuthSettingPresenter extends ProtocolPresenter {
    private final AuthSettingView view;

    public AuthSettingPresenter(AuthSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Saves a new name, then closes the screen; with nothing new typed the screen just closes.
     */
    public void updateName(String name) {
        // name must be non-null; blank text such as "  " or the unchanged nickname counts as
        // nothing new.
        if (TextUtils.isEmpty(name.trim()) || name.equals(getUser2().getNickname())) {
            view.onBackPressed();
            return;
        }
        view.showProgress();
        // close is true so a successful name save also closes the screen.
        update("nickname", name, true);
    }

    public void uploadAvatar(final String path) {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                // uploadFileSync blocks, hence the background thread; a null or empty address
                // means the upload failed.
                final String url = ApiFacade.getShareApi().uploadFileSync(path, "user");
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while uploading; stopping here keeps the view
                        // from being touched afterwards.
                        if (isDestroyed()) {
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            // Hides the progress shown at the start, since no update request
                            // follows to hide it.
                            view.requestDataFinish();
                            view.showToast("头像上传失败");
                            return;
                        }
                        // close is false: after the avatar is saved the screen stays open.
                        update("avatar_oss_url", url, false);
                    }
                });
            }
        });
    }

    private void update(String key, String value, final boolean close) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        ApiFacade.getServerApi().updateUser(params, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                // Progress is hidden first, whatever the response.
                view.requestDataFinish();
                // A response that handleProtocol rejects ends the callback with nothing shown.
                if (!handleProtocol(user, true)) {
                    return;
                }
                // A server-supplied reason is shown even when the save succeeded.
                if (!TextUtils.isEmpty(user.getError_reason())) {
                    view.showToast(user.getError_reason());
                }
                // Closes only on a clean response and only for the name save.
                if (user.isErrorNone() && close) {
                    view.onBackPressed();
                }
            }
        });
    }
}
