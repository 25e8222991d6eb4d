package app.personal.menu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenuListP;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.Coupon;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.person.R;

import app.api.ServerApi;
import app.api.ApiFacade;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.view.BaseView;

import app.presenter2.ProtocolPresenter;

/**
 * Loads profile menus and the current user, and sends profile updates one field at a time.
 */
public class ProfilePresenter extends ProtocolPresenter {
    public AppMenuListP menuListData;
    public ServerApi api;
    public User user;
    public List<AppMenu> menus;
    public List<Coupon> coupons;
    /**
     * Shared by every profile update; each one clears it first, so a request carries only its own
     * field.
     */
    public Hashtable<String, String> updateParams = new Hashtable<>();
    public PersonalMenuView view;

    public ProfilePresenter(PersonalMenuView view) {
        super();
        this.view = view;
        menus = new ArrayList<>();
        new ArrayList<>();
        api = ApiFacade.getServerApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadMenus() {

        ApiFacade.getShareApi().fetchMenuList(new RequestDataCallback<AppMenuListP>() {
            @Override
            public void dataCallback(AppMenuListP object) {
                if (handleProtocol(object,true)) {
                    if (object.isSuccess()) {
                        menuListData = object;
                        menus.clear();
                        // Replaced in place, so the list returned by getMenus stays current.
                        menus.addAll(object.getProfile_menus());
                        view.refreshView();
                    }
                }
            }
        });
    }

    public AppMenuListP getMenuListData() {
        return menuListData;
    }

    public AppMenu getMenu(int position) {
        // No range check: an index outside menus throws.
        return menus.get(position);
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void loadUserInfo() {
        if (!isLoggedIn()) {
            view.showUserInfo(null);
            return;
        }
        view.showProgress();
        api.fetchCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                if (handleProtocol(object, false)) {
                    if (object.isSuccess()) {
                        user = object;
                        // Coupons keep their old value when the reply has none.
                        if (user.getCoupons() != null) {
                            coupons = user.getCoupons();
                        }
                        view.showUserInfo(object);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
                // Runs whatever the outcome, ending the progress shown above.
                view.requestDataFinish();
            }
        });
    }


    public void updateNickname(String nickname) {
        updateParams.clear();
        updateParams.put("nickname", nickname);
        submitProfile();
    }

    public void updateShareLocation(final SwitchButton button, final boolean shareLocation) {
        updateParams.clear();
        updateParams.put("share_location", shareLocation ? "1" : "0");
        api.updateUser(updateParams, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User object) {
                // Set to the requested state only on success.
                if (handleProtocol(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.isErrorNone()) {
                        getUser2().setShare_location(shareLocation ? 1 : 0);
                    } else {
                        // On any failed update the view is asked to revert the switch.
                        view.onShareLocationChanged(button, shareLocation);
                    }
                } else {
                    view.onShareLocationChanged(button, shareLocation);
                }
            }
        });
    }

    public void submitProfile() {
        api.updateUser(updateParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                view.requestDataFinish();
                if (handleProtocol(object, false))
                    view.showToast(object.getError_reason());
            }
        });
    }

    public void uploadAvatar(final String path) {
        view.showProgress(R.string.loading, false, true);
        // The upload runs off the calling thread, and submitProfile is then called from the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fileUrl = ApiFacade.getShareApi().uploadFileSync(path, "user");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL is logged, ends the progress and sends no update.
                        if (TextUtils.isEmpty(fileUrl)) {
                            MLog.i("kestrel", "阿里云上传失败");
                            view.requestDataFinish();
                            return;
                        }
                        updateParams.clear();
                        updateParams.put("avatar_oss_url", fileUrl);
                        submitProfile();
                    }
                });
            }
        }).start();
    }
}
