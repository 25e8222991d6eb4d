/*
 * Declares the account and session calls. Network-backed queries report through a
 * RequestDataCallback typed to their response. Phone login, third-party info and third-party login
 * report through an UploadCallback. The remaining setters and boolean checks return at once.
 * ApiFacade reaches the instance through the navigator's getAccountApi and casts it to AppRouter,
 * so any object returned there must also be an AppRouter.
 */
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

public interface AccountApi {
    void fetchLocation(RequestDataCallback<Location> callback);

    void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    /**
     * loginWithPhone, saveThirdInfo and loginThird take an UploadCallback rather than a
     * RequestDataCallback, so moving a caller between them means changing its callback type as
     * well.
     */
    void loginWithPhone(String phone, UploadCallback uploadCallback);

    void setPushEnabled(boolean enabled, RequestDataCallback<Boolean> callback);

    void checkUpdate(boolean manual, RequestDataCallback<UpdateP> callback);

    void fetchPayments(String type, RequestDataCallback<PaymentsP> callback);

    void setRememberMe(String str, boolean z);

    void shareApp(ShareB shareB);

    void saveThirdInfo(String info, UploadCallback uploadCallback);

    /**
     * All four strings share one type, so swapping any two still compiles but sends different
     * values; callers must keep the order a, b, c, d.
     */
    void bindAccount(String a, String b, String c, String d, RequestDataCallback<GeneralResultP> callback);

    void setAvatar(String avatar);

    boolean isFirstLaunch();

    void setLanguage(String language);

    boolean isInWhitelist(String name);

    boolean isLoggedIn();

    void fetchThemes(RequestDataCallback<ClientThemesP> callback);

    void saveCredentials(String account, String password);

    void fetchUserStatus();

    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);

    void resetAccount();

    ProtocolUrlStore getProtocolUrlStore();

    void setToken(String str);

    void updateNickname(int userId, String nickname);

    boolean isValidCode(String code);

    void logoutUser();

    void checkNotice();

    void clearSession();

    void clearCache();

    void saveLoginState(String userId, String sid, String nickname, boolean loggedIn);

    void loginThird(ThirdLogin thirdLogin, String type, UploadCallback uploadCallback);

    void clearRemember();

    void showToast(String message);
}
