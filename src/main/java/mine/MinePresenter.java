/*
 * Holds the profile tab's data (menus, coupons, the last menu response and the current user),
 * fetches or saves it through the server and share APIs, and reports to MineView. loadMenus
 * refills the menu list in place and notifies the view. refreshUser stores the user, takes its
 * coupons and calls showUser, or passes null when logged out. Nickname and avatar changes each
 * send a one-field body through the private saveProfile; the avatar path first uploads the file on
 * a background thread.
 */
package mine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenuListP;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.Coupon;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.person.R;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MinePresenter extends ProtocolPresenter {

    /**
     * This instance is refilled in place, which keeps MenuAdapter's view of it current. coupons,
     * by contrast, is replaced by reference in refreshUser.
     */
    public List<AppMenu> menus;
    public List<Coupon> coupons;
    public AppMenuListP menuListP;
    public MineView view;
    public ServerApi api;
    /**
     * Request body sent by saveProfile(). Nickname and avatar saves build their own body instead,
     * so only one field is sent per save.
     */
    public Hashtable<String, String> params = new Hashtable<>();
    public User user;

    public MinePresenter(MineView view) {
        this.view = view;
        this.menus = new ArrayList<>();
        this.coupons = new ArrayList<>();
        api = ApiFacade.getServerApi();
    }

    public void loadMenus() {
        ApiFacade.getShareApi().fetchMenuList(new RequestDataCallback<AppMenuListP>() {
            @Override
            public void dataCallback(AppMenuListP dataList) {
                if (handleProtocol(dataList, true)) {
                    if (dataList.isSuccess()) {
                        menuListP = dataList;
                        menus.clear();
                        // The list is cleared and refilled only on success, so a failed load keeps
                        // the previous menus.
                        menus.addAll(dataList.getProfile_menus());
                        view.onMenuUpdated();
                    }
                }
            }
        });
    }

    public AppMenu getMenu(int index) {
        // Unlike getCoupon, an out-of-range index throws instead of returning null.
        return menus.get(index);
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void refreshUser() {
        if (isLoggedIn()) {
            // Progress is shown only for logged-in users. The callback calls requestDataFinish
            // whatever the outcome, closing it.
            view.showProgress();
            api.fetchCurrentUser(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    if (handleProtocol(user, false)) {
                        if (user.isSuccess()) {
                            MinePresenter.this.user = user;
                            // A user without coupons keeps the previous coupon list instead of
                            // clearing it.
                            if (MinePresenter.this.user.getCoupons() != null) {
                                coupons = MinePresenter.this.user.getCoupons();
                            }
                            view.showUser(user);
                        } else {
                            view.showToast(user.getError_reason());
                        }
                    }
                    view.requestDataFinish();
                }
            });
        } else {
            view.showUser(null);
        }
    }

    public void updateNickname(String name) {
        // A fresh body per call leaves the shared params untouched.
        Hashtable<String, String> body = new Hashtable<>();
        body.put("nickname", name);
        saveProfile(body);
    }

    public void saveProfile() {
        saveProfile(params);
    }

    private void saveProfile(Hashtable<String, String> body) {
        // Sends the given body. The response only produces a toast and does
        // not replace the cached user.
        api.updateUser(body, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                // requestDataFinish runs first, ending the progress started by uploadAvatar,
                // before any toast.
                view.requestDataFinish();
                if (handleProtocol(user, false)) {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    public void uploadAvatar(String path) {
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // uploadFileSync blocks until done, so it runs off the main thread. An empty
                // returned url counts as a failed upload.
                String url = ApiFacade.getShareApi().uploadFileSync(path, "user");
                if (TextUtils.isEmpty(url)) {
                    MLog.i("jordan", "阿里云上传失败");
                    // View calls must run on the main thread, so the progress is ended through a
                    // main-looper Handler.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    return;
                }
                Hashtable<String, String> body = new Hashtable<>();
                body.put("avatar_oss_url", url);
                saveProfile(body);
            }
        }).start();
    }


    public List<Coupon> getCoupons() {
        return coupons;
    }

    public AppMenuListP getMenuListP() {
        return menuListP;
    }

    public Coupon getCoupon(int position) {
        // Returns null for a missing list or an out-of-range position. For example, with 3
        // coupons, position 3 or -1 gives null.
        return (coupons != null && coupons.size() > position && position >= 0) ? coupons.get(position) : null;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
