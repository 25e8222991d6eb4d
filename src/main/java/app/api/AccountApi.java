package app.api;

import callback.UploadCallback;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

/**
 * Reached through AppNavigator.getAccountApi; ApiFacade.getProtocolInfo requires the instance to
 * be an AppRouter.
 */
public interface AccountApi {
    void fetchLocation(RequestDataCallback<Location> requestDataCallback);

    void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback);

    /**
     * The login and third-party methods report through UploadCallback, not RequestDataCallback.
     */
    void loginWithPhone(String str, UploadCallback uploadCallback);

    void setPushEnabled(boolean z, RequestDataCallback<Boolean> requestDataCallback);

    void checkUpdate(boolean z, RequestDataCallback<UpdateP> requestDataCallback);

    void fetchPayments(String str, RequestDataCallback<PaymentsP> requestDataCallback);

    void setRememberMe(String str, boolean z);

    void shareApp(ShareB shareB);

    void saveThirdInfo(String str, UploadCallback uploadCallback);

    /**
     * Four plain string arguments, so their order matters.
     */
    void bindAccount(String str, String str2, String str3, String str4, RequestDataCallback<GeneralResultP> requestDataCallback);

    void setAvatar(String str);

    boolean isFirstLaunch();

    void setLanguage(String str);

    boolean isInWhitelist(String str);

    boolean isLoggedIn();

    void fetchThemes(RequestDataCallback<ClientThemesP> requestDataCallback);

    void saveCredentials(String str, String str2);

    void fetchUserStatus();

    /**
     * Same signature as AppNavigator.fetchGeneralResult, as are fetchLocation and
     * fetchProtocolUrls.
     */
    void fetchGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);

    void resetAccount();

    ProtocolUrlStore getProtocolUrlStore();

    void setToken(String str);

    void updateNickname(int i, String str);

    boolean isValidCode(String str);

    void logoutUser();

    void checkNotice();

    void clearSession();

    void clearCache();

    /**
     * Three strings followed by a flag; the order matters.
     */
    void saveLoginState(String str, String str2, String str3, boolean z);

    void loginThird(ThirdLogin thirdLogin, String str, UploadCallback uploadCallback);

    void clearRemember();

    void showToast(String str);
}
