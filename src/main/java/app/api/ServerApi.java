/*
 * Declares the server requests. They cover location upload and history, reminds, emergency and
 * police contacts, and paged user lists. They also cover follow requests, fake calls and alerts,
 * several login routes, profile and device reports, and the comet URL. Each reports through a
 * RequestDataCallback typed to its result, except isOnline, which returns at once. Every login
 * route delivers a User, while many actions deliver only a BaseProtocol or GeneralResultP.
 * ApiFacade.getServerApi returns ServerApiImpl's instance.
 */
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

public interface ServerApi {
    boolean isOnline();

    void sendLocation(LocationPoint locationPoint, RequestDataCallback<LocationPoint> callback);

    void saveRemind(String userId, LocationPoint locationPoint, RequestDataCallback<LocationPoint> callback);

    /**
     * userId, startTime and endTime are all Strings, so only the caller keeps their order, and the
     * type sets no time format.
     */
    void fetchLocationHistory(String userId, String startTime, String endTime, RequestDataCallback<LocationPointListP> callback);

    /**
     * status is passed as a String, not a boolean, so the signature does not fix its accepted
     * values.
     */
    void switchRemind(String userId, String pointId, String status, RequestDataCallback<GeneralResultP> callback);

    void fetchContactList(RequestDataCallback<EmergencyContactListP> callback);

    void saveContact(User user, RequestDataCallback<EmergencyContact> callback);

    void fetchUserList(RequestDataCallback<UserListP> callback);

    /**
     * updateUserList takes a UserListP page, and syncUserList adds a type string before it; both
     * deliver the same UserListP type back.
     */
    void updateUserList(UserListP page, RequestDataCallback<UserListP> callback);

    void syncUserList(String type, UserListP page, RequestDataCallback<UserListP> callback);

    void reportChannel(String channel, RequestDataCallback<GeneralResultP> callback);

    /**
     * fetchCallTimeOptions, fetchRingOptions and fetchCallVoices share one signature, so swapping them
     * compiles but changes the request made.
     */
    void fetchCallTimeOptions(RequestDataCallback<CallVoiceListP> callback);

    /**
     * startFakeCall and sendAlert share the signature (String, int, callback), so swapping them
     * compiles but makes the other request.
     */
    void startFakeCall(String userId, int type, RequestDataCallback<BaseProtocol> callback);

    void fetchRingOptions(RequestDataCallback<CallVoiceListP> callback);

    void sendAlert(String userId, int type, RequestDataCallback<BaseProtocol> callback);

    void fetchUserByPhone(String mobile, RequestDataCallback<User> callback);

    void autoLogin(String userId, String from, RequestDataCallback<User> callback);

    /**
     * oneKeyLogin delivers a User, while unfollow and agreeFollow deliver only a BaseProtocol.
     */
    void oneKeyLogin(String uid, String token, RequestDataCallback<User> callback);

    void loginBySmsCode(String mobile, String code, String smsToken, String countryCode, RequestDataCallback<User> callback);

    void loginThird(ThirdLogin thirdLogin, RequestDataCallback<User> callback);

    /**
     * Keys and values are both Strings, so field names are not checked by the compiler;
     * updateFakeCallSettings and reportDevice take maps the same way.
     */
    void updateUser(Map<String, String> map, RequestDataCallback<User> callback);

    /**
     * removeFriend and removeUser share a signature, as do logout and logoff, so each pair differs
     * only by name.
     */
    void removeFriend(String userId, RequestDataCallback<BaseProtocol> callback);

    void reportShare(String type, RequestDataCallback<BaseProtocol> callback);

    void unfollow(String userId, String reason, RequestDataCallback<BaseProtocol> callback);

    void fetchCurrentUser(RequestDataCallback<User> callback);

    void deletePoliceContact(String contactId, RequestDataCallback<BaseProtocol> callback);

    void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback);

    /**
     * agreeFollow and refuseFollow take the same chatId then userId strings; swapping either the
     * two arguments or the two methods still compiles.
     */
    void agreeFollow(String chatId, String userId, RequestDataCallback<BaseProtocol> callback);

    void verifyLogin(String mobile, String token, String verifyId, RequestDataCallback<User> callback);

    void sendToPoliceContacts(RequestDataCallback<BaseProtocol> callback);

    /**
     * type, mobile and countryCode are all Strings, so their order must match the declaration.
     */
    void fetchSmsToken(String type, String mobile, String countryCode, RequestDataCallback<SmsToken> callback);

    void fetchNotice(RequestDataCallback<GeneralResultP> callback);

    void updateProfile(String nickname, RequestDataCallback<GeneralResultP> callback);

    void fetchUserAbility(RequestDataCallback<UserAbility> callback);

    void removeUser(String userId, RequestDataCallback<BaseProtocol> callback);

    void reportDevice(Map<String, String> map, RequestDataCallback<GeneralResultP> callback);

    void logout(RequestDataCallback<BaseProtocol> callback);

    void deleteRemind(String remindId, RequestDataCallback<GeneralResultP> callback);

    /**
     * Takes the userId and a page and delivers the same RemindHistoryListP type.
     */
    void fetchRemindHistory(String userId, RemindHistoryListP page, RequestDataCallback<RemindHistoryListP> callback);

    void fetchCallVoices(RequestDataCallback<CallVoiceListP> callback);

    void fetchFakeCallSettings(RequestDataCallback<FakeCallConfigs> callback);

    void updateFakeCallSettings(Map<String, String> map, RequestDataCallback<FakeCallConfigs> callback);

    void applyFollow(String userId, RequestDataCallback<BaseProtocol> callback);

    void setRemark(String userId, String remark, RequestDataCallback<BaseProtocol> callback);

    void logoff(RequestDataCallback<BaseProtocol> callback);

    void refuseFollow(String chatId, String userId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Unlike every other method here that takes a callback, this one puts it before the int; retry
     * is a bare int with no range set by the type.
     */
    void fetchCometUrl(RequestDataCallback<CometUrl> callback, int retry);
}
