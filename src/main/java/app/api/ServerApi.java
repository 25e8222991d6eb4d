package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallVoiceListP;
import com.app.model.protocol.EmergencyContactListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LocationPointListP;
import com.app.model.protocol.RemindHistoryListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.EmergencyContact;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserAbility;

import java.util.Map;

/**
 * Obtained from ApiFacade.getServerApi, which returns the ServerApiImpl singleton. isOnline is the
 * only method that answers directly; every other method reports through its callback.
 */
public interface ServerApi {
    boolean isOnline();

    void sendLocation(LocationPoint locationPoint, RequestDataCallback<LocationPoint> requestDataCallback);

    void updateLocation(String str, LocationPoint locationPoint, RequestDataCallback<LocationPoint> requestDataCallback);

    void fetchLocationHistory(String str, String str2, String str3, RequestDataCallback<LocationPointListP> requestDataCallback);

    void saveLocationNote(String str, String str2, String str3, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchContactList(RequestDataCallback<EmergencyContactListP> requestDataCallback);

    void saveContact(User user, RequestDataCallback<EmergencyContact> requestDataCallback);

    void fetchUserList(RequestDataCallback<UserListP> requestDataCallback);

    void updateUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void syncUserList(String str, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void deleteUser(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * fetchVoiceList, fetchVoiceHistory and fetchCallVoices share one signature, so swapping them
     * compiles but changes the request made.
     */
    void fetchVoiceList(RequestDataCallback<CallVoiceListP> requestDataCallback);

    void sendVoiceCall(String str, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchVoiceHistory(RequestDataCallback<CallVoiceListP> requestDataCallback);

    void sendAlert(String str, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchUserByPhone(String str, RequestDataCallback<User> requestDataCallback);

    void fetchUserByAccount(String str, String str2, RequestDataCallback<User> requestDataCallback);

    /**
     * loginUser delivers a User, while loginByCode and loginByPassword deliver only a
     * BaseProtocol.
     */
    void loginUser(String str, String str2, RequestDataCallback<User> requestDataCallback);

    /**
     * Four plain strings, so argument order matters.
     */
    void fetchUserByToken(String str, String str2, String str3, String str4, RequestDataCallback<User> requestDataCallback);

    void loginThird(ThirdLogin thirdLogin, RequestDataCallback<User> requestDataCallback);

    /**
     * The Map-based calls pass their parameters as string pairs.
     */
    void fetchUserByParams(Map<String, String> map, RequestDataCallback<User> requestDataCallback);

    void sendSmsCode(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendCommand(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loginByCode(String str, String str2, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchCurrentUser(RequestDataCallback<User> requestDataCallback);

    void checkAccount(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void changePassword(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loginByPassword(String str, String str2, RequestDataCallback<BaseProtocol> requestDataCallback);

    void registerUser(String str, String str2, String str3, RequestDataCallback<User> requestDataCallback);

    void fetchBaseInfo(RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchSmsToken(String str, String str2, String str3, RequestDataCallback<SmsToken> requestDataCallback);

    void fetchNotice(RequestDataCallback<GeneralResultP> requestDataCallback);

    void updateProfile(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchUserAbility(RequestDataCallback<UserAbility> requestDataCallback);

    void fetchConfig(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void saveSettings(Map<String, String> map, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchStatus(RequestDataCallback<BaseProtocol> requestDataCallback);

    void deleteRemind(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchRemindHistory(String str, RemindHistoryListP remindHistoryListP, RequestDataCallback<RemindHistoryListP> requestDataCallback);

    void fetchCallVoices(RequestDataCallback<CallVoiceListP> requestDataCallback);

    void fetchFakeCallSettings(RequestDataCallback<FakeCallConfigs> requestDataCallback);

    void fetchFakeCallList(Map<String, String> map, RequestDataCallback<FakeCallConfigs> requestDataCallback);

    void requestVerify(String str, RequestDataCallback<BaseProtocol> requestDataCallback);

    void bindDevice(String str, String str2, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchServerTime(RequestDataCallback<BaseProtocol> requestDataCallback);

    void setDeviceName(String str, String str2, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * The callback comes first and the int last, the reverse of the callback-last order used
     * elsewhere here.
     */
    void fetchCometUrl(RequestDataCallback<CometUrl> requestDataCallback, int i);
}
