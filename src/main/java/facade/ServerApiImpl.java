package facade;


import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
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
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiFacade;
import app.api.ServerApi;
import json.JsonUtil;

/**
 * Builds each user, follow, location, reminder and fake-call request and hands it to the shared
 * HTTPCaller. Each method asks for what its callers use it for, whatever its name says.
 */
public class ServerApiImpl implements ServerApi {
    private static ServerApiImpl instance;

    public static ServerApiImpl getInstance() {
        if (instance == null) {
            instance = new ServerApiImpl();
        }
        return instance;
    }

    private static String url(String path) {
        return RuntimeData.getInstance().getURL(path);
    }

    private static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.add(new NameValuePair(pairs[i], pairs[i + 1]));
        }
        return params;
    }

    private static List<NameValuePair> params(Map<String, String> map) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    /**
     * The page after the one a list holds, clamped to the last; 1 for an empty list.
     */
    public static int nextPage(BaseProtocol page, List<?> items) {
        if (page == null || items == null || page.getCurrent_page() == 0) {
            return 1;
        }
        return Math.min(page.getCurrent_page() + 1, Math.max(page.getTotal_page(), 1));
    }

    /**
     * A login's answer: the user and its session are kept (BaseRouter.onLoginSuccess) before the
     * caller sees it, even when the caller's screen is gone by then.
     */
    private static RequestDataCallback<User> keepLogin(final RequestDataCallback<User> callback) {
        return new RequestDataCallback<User>(callback.showError, callback.retry, null) {
            @Override
            public void dataCallback(int retCode, User user) {
                if (user != null && user.isErrorNone() && !TextUtils.isEmpty(user.getSid())) {
                    ApiFacade.getProtocolInfo().onLoginSuccess(user);
                }
                if (callback.isAlive()) {
                    callback.dataCallback(retCode, user);
                }
            }

            @Override
            public void onRetry(boolean retry, String url) {
                callback.onRetry(retry, url);
            }
        };
    }

    /**
     * The user as the server now has it (the current user, or after a profile change) replaces the
     * app's copy; the caller may pass no callback just to refresh it.
     */
    private static RequestDataCallback<User> keepUser(final RequestDataCallback<User> callback) {
        return new RequestDataCallback<User>(callback == null || callback.showError, callback != null && callback.retry, null) {
            @Override
            public void dataCallback(int retCode, User user) {
                if (user != null && user.isErrorNone() && user.getId() > 0) {
                    if (TextUtils.isEmpty(user.getSid())) {
                        // the session stays the one the login gave; web pages carry it
                        user.setSid(BaseRuntimeData.getInstance().getUser().getSid());
                    }
                    BaseRuntimeData.getInstance().setUser(user);
                }
                if (callback != null && callback.isAlive()) {
                    callback.dataCallback(retCode, user);
                }
            }

            @Override
            public void onRetry(boolean retry, String url) {
                if (callback != null) {
                    callback.onRetry(retry, url);
                }
            }
        };
    }

    private static List<NameValuePair> point(LocationPoint point) {
        return params("latitude", String.valueOf(point.getLatitude()),
                "longitude", String.valueOf(point.getLongitude()),
                "location", point.getLocation() == null ? "" : point.getLocation());
    }

    @Override
    public boolean isOnline() {
        return Util.isNetworkAvailable();
    }

    /**
     * Reports the user's own position and battery level.
     */
    @Override
    public void sendLocation(LocationPoint locationPoint, RequestDataCallback<LocationPoint> callback) {
        List<NameValuePair> params = point(locationPoint);
        params.add(new NameValuePair("power", String.valueOf(locationPoint.getPower())));
        HTTPCaller.Instance().post(LocationPoint.class, url("/api/locations/upload"), params, callback);
    }

    /**
     * Adds (no id) or changes a reminder place this user sets for a followed user.
     */
    @Override
    public void saveRemind(String userId, LocationPoint locationPoint, RequestDataCallback<LocationPoint> callback) {
        List<NameValuePair> params = point(locationPoint);
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("id", locationPoint.getId() == null ? "" : locationPoint.getId()));
        params.add(new NameValuePair("type", locationPoint.getType() == null ? "" : locationPoint.getType()));
        params.add(new NameValuePair("name", locationPoint.getName() == null ? "" : locationPoint.getName()));
        params.add(new NameValuePair("radius", String.valueOf(locationPoint.getRadius())));
        HTTPCaller.Instance().post(LocationPoint.class, url("/api/reminds/save"), params, callback);
    }

    /**
     * A user's positions between two times (seconds).
     */
    @Override
    public void fetchLocationHistory(String userId, String startTime, String endTime, RequestDataCallback<LocationPointListP> callback) {
        HTTPCaller.Instance().get(LocationPointListP.class, url("/api/locations?user_id=" + userId
                + "&start_time=" + startTime + "&end_time=" + endTime), callback);
    }

    /**
     * Turns a reminder place of a followed user on ("1") or off ("0").
     */
    @Override
    public void switchRemind(String userId, String pointId, String status, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/reminds/switch"),
                params("user_id", userId, "id", pointId, "status", status), callback);
    }

    /**
     * The call-police contacts.
     */
    @Override
    public void fetchContactList(RequestDataCallback<EmergencyContactListP> callback) {
        HTTPCaller.Instance().get(EmergencyContactListP.class, url("/api/police_contacts"), callback);
    }

    /**
     * Adds a call-police contact: a followed user, or a phone number.
     */
    @Override
    public void saveContact(User user, RequestDataCallback<EmergencyContact> callback) {
        List<NameValuePair> params = params("mobile", user.getMobile() == null ? "" : user.getMobile());
        if (user.getId() > 0) {
            params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        }
        HTTPCaller.Instance().post(EmergencyContact.class, url("/api/police_contacts/create"), params, callback);
    }

    @Override
    public void fetchUserList(RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/follows?page=1"), callback);
    }

    /**
     * The users this user cares about, page by page.
     */
    @Override
    public void updateUserList(UserListP page, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/follows?page=" + nextPage(page, page == null ? null : page.getUsers())), callback);
    }

    /**
     * The followed users to choose from for a kind of list (e.g. "call").
     */
    @Override
    public void syncUserList(String type, UserListP page, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/follows?type=" + type
                + "&page=" + nextPage(page, page == null ? null : page.getUsers())), callback);
    }

    /**
     * Reports the channel the app was installed from.
     */
    @Override
    public void reportChannel(String channel, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/channel"), params("channel", channel), callback);
    }

    /**
     * The options for when a fake call comes.
     */
    @Override
    public void fetchCallTimeOptions(RequestDataCallback<CallVoiceListP> callback) {
        HTTPCaller.Instance().get(CallVoiceListP.class, url("/api/fake_calls/options?type=call_time"), callback);
    }

    @Override
    public void startFakeCall(String userId, int type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/fake_calls/call"),
                params("user_id", userId, "type", String.valueOf(type)), callback);
    }

    /**
     * The rings a fake call may use.
     */
    @Override
    public void fetchRingOptions(RequestDataCallback<CallVoiceListP> callback) {
        HTTPCaller.Instance().get(CallVoiceListP.class, url("/api/fake_calls/options?type=ring_and_shock"), callback);
    }

    @Override
    public void sendAlert(String userId, int type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/alerts/create"),
                params("user_id", userId, "type", String.valueOf(type)), callback);
    }

    /**
     * Finds a user by phone number.
     */
    @Override
    public void fetchUserByPhone(String mobile, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/search?mobile=" + mobile), callback);
    }

    /**
     * Logs in again as the user last logged in on this device.
     */
    @Override
    public void autoLogin(String userId, String from, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/auto_login"), params("user_id", userId, "from", from), keepLogin(callback));
    }

    /**
     * Logs in with a one-click login token.
     */
    @Override
    public void oneKeyLogin(String uid, String token, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/one_key_login"), params("uid", uid, "token", token), keepLogin(callback));
    }

    /**
     * Logs in with a phone number and the code sent to it.
     */
    @Override
    public void loginBySmsCode(String mobile, String code, String smsToken, String countryCode, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/login"),
                params("mobile", mobile, "code", code, "sms_token", smsToken, "country_code", countryCode), keepLogin(callback));
    }

    @Override
    public void loginThird(ThirdLogin thirdLogin, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/third_login"),
                params("third", JsonUtil.toJSONString(thirdLogin)), keepLogin(callback));
    }

    /**
     * Changes fields of the user's profile (nickname, avatar, share_location …).
     */
    @Override
    public void updateUser(Map<String, String> map, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().postFile(User.class, url("/api/users/update"), params(map), keepUser(callback));
    }

    /**
     * Stops caring about a user.
     */
    @Override
    public void removeFriend(String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/delete"), params("user_id", userId), callback);
    }

    /**
     * Shares the app (e.g. type "share").
     */
    @Override
    public void reportShare(String type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/share"), params("type", type), callback);
    }

    /**
     * Unfollows a user.
     */
    @Override
    public void unfollow(String userId, String reason, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/unfollow"), params("user_id", userId, "reason", reason), callback);
    }

    /**
     * The logged-in user; the app's copy is refreshed from the answer.
     */
    @Override
    public void fetchCurrentUser(RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/profile"), keepUser(callback));
    }

    /**
     * Removes a call-police contact.
     */
    @Override
    public void deletePoliceContact(String contactId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/police_contacts/delete"), params("id", contactId), callback);
    }

    /**
     * Reports the app coming to the front ("1") or going to the back ("0").
     */
    @Override
    public void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/app_status"), params("status", status), callback);
    }

    /**
     * Accepts a follow request (chat_id) from a user; with no chat_id, blocks the user.
     */
    @Override
    public void agreeFollow(String chatId, String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/agree"), params("chat_id", chatId, "user_id", userId), callback);
    }

    /**
     * Logs in with a phone number checked by the verification service.
     */
    @Override
    public void verifyLogin(String mobile, String token, String verifyId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, url("/api/users/verify_login"),
                params("mobile", mobile, "token", token, "verify_id", verifyId), keepLogin(callback));
    }

    /**
     * Alerts the call-police contacts now.
     */
    @Override
    public void sendToPoliceContacts(RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/police_contacts/send"), params(), callback);
    }

    /**
     * Sends a code to a phone number.
     */
    @Override
    public void fetchSmsToken(String type, String mobile, String countryCode, RequestDataCallback<SmsToken> callback) {
        HTTPCaller.Instance().post(SmsToken.class, url("/api/sms/send"),
                params("type", type, "mobile", mobile, "country_code", countryCode), callback);
    }

    @Override
    public void fetchNotice(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/notices/latest"), callback);
    }

    @Override
    public void updateProfile(String nickname, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/update"), params("nickname", nickname), callback);
    }

    @Override
    public void fetchUserAbility(RequestDataCallback<UserAbility> callback) {
        HTTPCaller.Instance().get(UserAbility.class, url("/api/users/ability"), callback);
    }

    /**
     * Removes a user from the care list (the same request as removeFriend).
     */
    @Override
    public void removeUser(String userId, RequestDataCallback<BaseProtocol> callback) {
        removeFriend(userId, callback);
    }

    /**
     * Uploads the device's ids.
     */
    @Override
    public void reportDevice(Map<String, String> map, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/devices/report"), params(map), callback);
    }

    /**
     * Logs out.
     */
    @Override
    public void logout(RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/logout"), params(), callback);
    }

    /**
     * Deletes a reminder place this user set for a followed user.
     */
    @Override
    public void deleteRemind(String remindId, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/reminds/delete"), params("id", remindId), callback);
    }

    /**
     * A user's arrivals and departures, page by page.
     */
    @Override
    public void fetchRemindHistory(String userId, RemindHistoryListP page, RequestDataCallback<RemindHistoryListP> callback) {
        HTTPCaller.Instance().get(RemindHistoryListP.class, url("/api/reminds/histories?user_id=" + userId
                + "&page=" + nextPage(page, page == null ? null : page.getHistories())), callback);
    }

    /**
     * What a fake call may say.
     */
    @Override
    public void fetchCallVoices(RequestDataCallback<CallVoiceListP> callback) {
        HTTPCaller.Instance().get(CallVoiceListP.class, url("/api/fake_calls/options?type=call_content"), callback);
    }

    @Override
    public void fetchFakeCallSettings(RequestDataCallback<FakeCallConfigs> callback) {
        HTTPCaller.Instance().get(FakeCallConfigs.class, url("/api/fake_calls/settings"), callback);
    }

    /**
     * Saves fields of the fake-call settings.
     */
    @Override
    public void updateFakeCallSettings(Map<String, String> map, RequestDataCallback<FakeCallConfigs> callback) {
        HTTPCaller.Instance().post(FakeCallConfigs.class, url("/api/fake_calls/update"), params(map), callback);
    }

    /**
     * Asks a user to let this user follow them (see their location); they accept or refuse it
     * among their messages.
     */
    @Override
    public void applyFollow(String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/apply"), params("user_id", userId), callback);
    }

    /**
     * Sets the name shown for a followed user.
     */
    @Override
    public void setRemark(String userId, String remark, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/remark"), params("user_id", userId, "remark", remark), callback);
    }

    /**
     * Deletes the account and its data.
     */
    @Override
    public void logoff(RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/logoff"), params(), callback);
    }

    /**
     * Refuses a follow request.
     */
    @Override
    public void refuseFollow(String chatId, String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/follows/refuse"), params("chat_id", chatId, "user_id", userId), callback);
    }

    /**
     * The address of the push connection.
     */
    @Override
    public void fetchCometUrl(RequestDataCallback<CometUrl> callback, int retry) {
        HTTPCaller.Instance().get(CometUrl.class, url("/api/comet/url?retry=" + retry), callback);
    }
}
