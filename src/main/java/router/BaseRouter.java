package router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.DeviceInfo;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.List;

import app.api.AccountApi;
import app.api.ApiRegistry;
import app.api.AppNavigator;
import app.api.ProtocolUrlStore;
import app.dialog.WebViewDialog;
import callback.UploadCallback;
import callback.UrlCallback;

/**
 * The app's router: opens each screen (the app's subclass says which activity), follows "app://",
 * "url://" and web addresses, keeps the login session, and answers the account calls.
 */
public abstract class BaseRouter implements AccountApi {
    /**
     * Given to each web dialog that openWebUrl shows; set through setWebViewListener, and may be
     * null.
     */
    public UrlCallback webCallback;
    /**
     * Both pending values are empty strings rather than null, because their setters turn null into
     * "".
     */
    private String pendingTab = "";
    private String pendingPushMessage = "";

    // ---- screens, named by the app ----
    public abstract void openMain();
    public abstract void openOnlineService();
    public abstract void openHelpful();
    public abstract void openCameraScan();
    public abstract void openCreateFamily();
    public abstract void openCompass();
    public abstract void openEmergencyCalling();
    public abstract void openCallPolice();
    public abstract void openPersonInfo();
    public abstract void openUserPolicy(int policyType);
    public abstract void openCameraCheck(String ticket);
    public abstract void openSelectContact();
    public abstract void openFriendsRemindList(User user);
    public abstract void openHistoryTrackList(User user);
    public abstract void openSetting();
    public abstract void openAddFriend();
    public abstract void openLogoff();
    public abstract void openFakeCallSetting();
    public abstract void openAuthCheckTrack(LocationPoint locationPoint);
    public abstract void openCallSettingList(String targetId);
    public abstract void openFromPerson(String friendId);
    public abstract void openLoginOut();
    public abstract void openMessageNotification();
    public abstract void openAboutMe();
    public abstract void openSelectCenter();
    public abstract void openAuthSetting();
    public abstract void openSettingFamily();
    public abstract void openAuthSystemNotice();
    public abstract void startQuickLogin();
    public abstract void openLogin();
    public abstract void openEmergencySetting();
    public abstract void openFirstLauncher();
    public abstract void onResult(int code, String message);
    public abstract boolean isEnabled();
    public abstract void reset();
    public abstract void openPhoneLoginPage();
    public abstract void openCheckList();
    public abstract void openJoinFamily();
    public abstract void openFamilyMember();
    public abstract void openInviteFamilyMember();
    public abstract void openExitFamily();
    public abstract void openSelectLocation(LocationPoint locationPoint);
    public abstract void openSettingLocationRemind(boolean mockLocation, Fence fence);
    public abstract void openLocationRemind(String targetId);
    public abstract void openModificationRemind(int remindId, String userId, LocationPoint locationPoint);
    public abstract void openCheckTrack(User user);
    public abstract void openFakeCall(FakeCallConfigs configs);
    public abstract void openScanResult(List<DeviceInfo> deviceInfos);
    public abstract void handleRecharge(Recharge recharge);
    public abstract void showChatTopTip(Chat chat);

    // ---- opening activities ----

    public AppNavigator getDataCache() {
        // The navigator from ApiRegistry also works as a key-value store: start leaves screen data
        // in it, isAuthMode reads from it and clearPendingDialog removes from it.
        return ApiRegistry.getNavigator();
    }

    private Activity from() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    /**
     * Every open method ends here. Data goes into the cache under a key made from the target
     * class, before the intent is sent, so the page can find it when it starts. A string param
     * travels in the intent as "str". A request code below zero means a plain start.
     */
    private void start(Class<? extends Activity> page, String param, Object data, int requestCode) {
        if (data != null) {
            getDataCache().putValue(CoreActivity.paramKey(page), data);
        }
        Activity activity = from();
        // With no activity on top, the intent is built on the application context. Starting from
        // there needs FLAG_ACTIVITY_NEW_TASK, and the request code is then ignored, since no
        // result can come back.
        Intent intent = new Intent(activity != null ? activity : RuntimeData.getInstance().getContext(), page);
        if (param != null) {
            intent.putExtra("str", param);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RuntimeData.getInstance().getContext().startActivity(intent);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public void openActivity(Class<? extends Activity> page) {
        start(page, null, null, -1);
    }

    public void openActivityForResult(Class<? extends Activity> page, int requestCode) {
        start(page, null, null, requestCode);
    }

    public void openActivityWithData(Class<? extends Activity> page, Object data) {
        start(page, null, data, -1);
    }

    public void openActivityWithDataForResult(Class<? extends Activity> page, Object data, int requestCode) {
        start(page, null, data, requestCode);
    }

    public void openActivityWithParam(Class<? extends Activity> page, String param) {
        start(page, param, null, -1);
    }

    public void openActivityWithParamForResult(Class<? extends Activity> page, String param, int requestCode) {
        start(page, param, null, requestCode);
    }

    /**
     * popup false: the page replaces the screen it is opened from.
     */
    public void openActivityWithOption(Class<? extends Activity> page, Object data, boolean popup) {
        // The current screen is read before start, so the screen finished afterwards is the one
        // the page was opened from.
        Activity current = from();
        start(page, null, data, -1);
        // The opener stays open when there was none or when it is of the same class as the page.
        if (!popup && current != null && current.getClass() != page) {
            current.finish();
        }
    }

    // ---- gates ----

    /**
     * A logged-in user may open the screen; otherwise the login opens instead.
     */
    public boolean isAllowed() {
        // A false result has already started quick login, so the caller only has to stop.
        if (isLoggedIn()) {
            return true;
        }
        startQuickLogin();
        return false;
    }

    /**
     * The family ("auth") mode of the client config.
     */
    public boolean isAuthMode() {
        // With no stored config, the app is not in auth mode.
        ClientConfigP config = getDataCache().getStoredValue("auth_version", false);
        return config != null && config.isIs_auth_version();
    }

    // ---- addresses ----

    public void openUrl(String url) {
        openUrl(url, false);
    }

    /**
     * "app://" addresses are actions; "url://" and web addresses are pages, shown over the screen.
     */
    public void openUrl(String url, boolean popup) {
        // An empty or null address does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("app://")) {
            handleActionUrl(url, "", null);
        } else {
            openWebUrl(url);
        }
    }

    public void openWebUrl(String url) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Without an activity there is nothing to host the dialog, so the address is dropped.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The address goes through the navigator's getUrlWithSdks before the dialog loads it.
        WebViewDialog dialog = WebViewDialog.newInstance(getDataCache().getUrlWithSdks(url));
        dialog.setCallback(webCallback);
        dialog.show(activity.getSupportFragmentManager(), "web");
    }

    /**
     * The actions every app shares, and one address for each screen the server's menus offer
     * (the screen's own checks stay in front of it); false for one this router doesn't know.
     */
    public boolean handleActionUrl(String actionUrl, String body, UploadCallback uploadCallback) {
        // An empty action counts as handled, so callers do nothing further with it.
        if (TextUtils.isEmpty(actionUrl)) {
            return true;
        }
        if (actionUrl.startsWith("app://login")) {
            openLogin();
            return true;
        }
        if (actionUrl.startsWith("app://main")) {
            openMain();
            return true;
        }
        switch (actionUrl.split("\\?")[0]) {
            case "app://service":
                openOnlineService();
                return true;
            case "app://compass":
                openCompass();
                return true;
            case "app://camera/scan":
                openCameraScan();
                return true;
            case "app://checklist":
                openCheckList();
                return true;
            case "app://help":
                openHelpful();
                return true;
            case "app://callpolice":
                openCallPolice();
                return true;
            case "app://fakecall/setting":
                openFakeCallSetting();
                return true;
            case "app://users/profile":
                openPersonInfo();
                return true;
            case "app://account/setting":
                openAuthSetting();
                return true;
            case "app://account/logout":
                openLoginOut();
                return true;
            case "app://family/setting":
                openSettingFamily();
                return true;
            default:
                return false;
        }
    }

    public void setWebViewListener(UrlCallback callback) {
        webCallback = callback;
    }

    /**
     * Dialogs waiting to show over the next screen are dropped.
     */
    public void clearPendingDialog() {
        // The pending dialogs live in the cache under "popup_dialog".
        getDataCache().removeValue("popup_dialog");
    }

    public String getPendingTab() {
        return pendingTab;
    }

    public void setPendingTab(String tab) {
        pendingTab = tab == null ? "" : tab;
    }

    public String getPendingPushMessage() {
        return pendingPushMessage;
    }

    public void setPendingPushMessage(String message) {
        pendingPushMessage = message == null ? "" : message;
    }

    // ---- session ----

    /**
     * The server no longer knows the session: log in again.
     */
    public void onSidError(String sid, String url) {
        // The session is cleared and the phone login opens, whatever sid and address are passed.
        logoutUser();
        openPhoneLoginPage();
    }

    public void onAuthError() {
        logoutUser();
        openPhoneLoginPage();
    }

    /**
     * A user error also clears the session, but it goes back to the main screen instead of the
     * login page.
     */
    public void onUserError() {
        logoutUser();
        openMain();
    }

    /**
     * A login answer (the user with its session "sid"): the user and the session are kept and the
     * app is logged in; every request after it carries the sid.
     */
    public void onLoginSuccess(User user) {
        // The user is put into runtime data before the login flag is set.
        BaseRuntimeData.getInstance().setUser(user);
        saveLoginState(String.valueOf(user.getId()), user.getSid(), user.getNickname(), true);
    }

    @Override
    public void setToken(String sid) {
        // The sid is saved under "sid" in preferences and set as a common field of HTTPCaller,
        // which sends it with later requests.
        SPManager.getInstance().putString("sid", sid);
        HTTPCaller.Instance().updateCommonField("sid", sid);
    }

    @Override
    public void clearSession() {
        // Clearing writes an empty sid instead of removing the entry.
        setToken("");
    }

    @Override
    public void saveLoginState(String userId, String sid, String nickname, boolean loggedIn) {
        setToken(sid);
        BaseRuntimeData.getInstance().setLoginStatus(loggedIn);
    }

    @Override
    public void logoutUser() {
        // The sid is cleared first; the login flag is written only when it was set.
        clearSession();
        if (RuntimeData.getInstance().getLoginStatus()) {
            BaseRuntimeData.getInstance().setLoginStatus(false);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public void resetAccount() {
        // Resetting the account is the same as logging out.
        logoutUser();
    }

    @Override
    public void fetchUserStatus() {
    }

    // ---- account calls ----

    @Override
    public void fetchLocation(RequestDataCallback<Location> callback) {
        ApiRegistry.getNavigator().fetchLocation(callback);
    }

    @Override
    public void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        // Each fetch builds its address from the runtime base with getURL and passes the answer
        // class for HTTPCaller to parse into.
        HTTPCaller.Instance().get(ProtocolUrlListP.class, RuntimeData.getInstance().getURL("/api/protocol_urls"), callback);
    }

    @Override
    public void checkUpdate(boolean manual, RequestDataCallback<UpdateP> callback) {
        // Example: version_code 42 with manual true asks for
        // "/api/app/check_update?version_code=42&manual=1".
        String url = RuntimeData.getInstance().getURL("/api/app/check_update?version_code="
                + RuntimeData.getInstance().getAppConfig().version_code + "&manual=" + (manual ? 1 : 0));
        HTTPCaller.Instance().get(UpdateP.class, url, callback);
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/status"), callback);
    }

    @Override
    public void fetchPayments(String type, RequestDataCallback<PaymentsP> callback) {
        // The type is appended as given: "vip" requests "/api/payments?type=vip".
        HTTPCaller.Instance().get(PaymentsP.class, RuntimeData.getInstance().getURL("/api/payments?type=" + type), callback);
    }

    @Override
    public void fetchThemes(RequestDataCallback<ClientThemesP> callback) {
        HTTPCaller.Instance().get(ClientThemesP.class, RuntimeData.getInstance().getURL("/api/client/themes"), callback);
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // launch.
        return SPManager.getInstance().getBoolean("is_first_launcher", true);
    }

    @Override
    public void showToast(String message) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The toast shows only over a CoreActivity; otherwise the message is dropped.
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showToast(message);
        }
    }

    // Calls of the account interface that nothing in the app makes.

    @Override
    public void loginWithPhone(String phone, UploadCallback uploadCallback) {
        // Opens the phone login page instead of logging in with the given number.
        openPhoneLoginPage();
    }

    @Override
    public void setPushEnabled(boolean enabled, RequestDataCallback<Boolean> callback) {
        // The choice is stored under "push_enabled".
        SPManager.getInstance().putBoolean("push_enabled", enabled);
    }

    @Override
    public void setRememberMe(String account, boolean remember) {
        // Forgetting stores an empty account, and clearRemember relies on that.
        SPManager.getInstance().putString("remember_account", remember ? account : "");
    }

    @Override
    public void clearRemember() {
        setRememberMe("", false);
    }

    @Override
    public void shareApp(ShareB shareB) {
    }

    @Override
    public void saveThirdInfo(String info, UploadCallback uploadCallback) {
    }

    @Override
    public void bindAccount(String a, String b, String c, String d, RequestDataCallback<GeneralResultP> callback) {
    }

    @Override
    public void setAvatar(String avatar) {
    }

    @Override
    public void setLanguage(String language) {
    }

    @Override
    public boolean isInWhitelist(String name) {
        // No name is in the whitelist.
        return false;
    }

    @Override
    public void saveCredentials(String account, String password) {
    }

    @Override
    public ProtocolUrlStore getProtocolUrlStore() {
        return null;
    }

    @Override
    public void updateNickname(int userId, String nickname) {
    }

    @Override
    public boolean isValidCode(String code) {
        // Any non-empty code is accepted, whatever its form.
        return !TextUtils.isEmpty(code);
    }

    @Override
    public void checkNotice() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void loginThird(ThirdLogin thirdLogin, String type, UploadCallback uploadCallback) {
    }
}
