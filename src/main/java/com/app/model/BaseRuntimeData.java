/*
 * Holds the logged-in user in memory and mirrors its id, nickname and avatar into shared
 * preferences through SPManager. It can restore the user from those preferences later. Changes in
 * login status reopen the location database, and logout first closes it, clears the stored id and
 * notifies the push bus. init must run before any method that uses sp.
 */
package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.push.EventBus2;

public class BaseRuntimeData extends RuntimeData {

    private User user = null;
    private SPManager sp;


    private static BaseRuntimeData instance;

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static BaseRuntimeData getInstance() {
        if (instance == null) {
            instance = new BaseRuntimeData();
        }
        return instance;
    }

    @Override
    public void init(Context context, AppConfig appConfig) {
        // sp is assigned before the parent init, so it is already set for anything the parent
        // calls during init.
        sp = SPManager.getInstance(context);
        super.init(context, appConfig);
    }

    public void setNickname(String nickname) {
        sp.putString("nickname", nickname);
        user.setNickname(nickname);
    }

    public void setLastLocation(String locationDesc) {
        sp.putString("last_location", locationDesc);
    }

    public String getLastLocation() {
        return sp.getString("last_location");
    }

    /**
     * Never returns null; creates an empty User on first access.
     */
    public User getUser() {
        if (user == null)
            user = new User();
        return user;
    }

    /**
     * The id is stored as a string, e.g. 42 becomes "42". user_type is always written as
     * "myself_user".
     */
    public void setUser(User user) {
        this.user = user;
        MLog.i("tobin", "USER_ID:" + this.user.getId());
        sp.putString("user_id", this.user.getId() + "");
        sp.putString("nickname", this.user.getNickname());
        sp.putString("user_type", "myself_user");
        sp.putString("avatar_url", this.user.getAvatar_url());
    }

    /**
     * Rebuilds the user from preferences. An empty id, such as the one left after logout, skips
     * parseInt and leaves the id unchanged.
     */
    public void initUserInfo() {
        User user = getUser();
        String userId = sp.getString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            user.setId(Integer.parseInt(userId));
        }
        user.setNickname(sp.getString("nickname"));
        user.setAvatar_url(sp.getString("avatar_url"));
        user.setVip(sp.getBoolean("vip"));
    }

    public String getLoginAccountType() {
        return sp.getString("login_account_type", "mobile");
    }

    //打开数据库
    public void openDB() {
        DaoManager.instance().open(RuntimeData.getInstance().getContext(), "location_database", null);
    }

    /**
     * Both branches end by opening the same database name. On logout it closes first, blanks the
     * stored id and fires the logout event, then reopens.
     */
    @Override
    public void setLoginStatus(boolean loginStatus) {
        super.setLoginStatus(loginStatus);

        MLog.i("tobin", "BaseRuntimeData 登录状态:" + loginStatus);

        if (loginStatus) {
            MLog.i("tobin", "BaseRuntimeData 登录成功重新打开数据库");
            openDB();
        } else {
            MLog.i("tobin", "BaseRuntimeData 关闭数据库,之后用sid为名重新打开");

            DaoManager.instance().close();
            sp.putString("user_id", "");
            EventBus2.getInstance().onLogout();
            openDB();
        }
    }
}
