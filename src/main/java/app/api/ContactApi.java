package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.EmergencyContactListP;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.FenceListP;
import com.app.model.protocol.LocationPointListP;
import com.app.model.protocol.bean.EmergencyContact;
import com.app.model.protocol.bean.EmergencyPrepare;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.User;

/**
 * Obtained from ApiFacade.getContactApi, which returns the FamilyApiImpl singleton; every call
 * reports its result through the callback.
 */
public interface ContactApi {
    void fetchEmergencyPrepare(RequestDataCallback<EmergencyPrepare> requestDataCallback);

    void fetchEmergencyContact(String str, RequestDataCallback<EmergencyContact> requestDataCallback);

    /**
     * Deleting by Fence object returns a Fence, while deleting by id returns only a BaseProtocol.
     */
    void deleteFence(Fence fence, RequestDataCallback<Fence> requestDataCallback);

    void deleteFenceById(int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void checkStatus(RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchUserById(int i, RequestDataCallback<User> requestDataCallback);

    void fetchEmergencyContacts(RequestDataCallback<EmergencyContactListP> requestDataCallback);

    void updateStatus(int i, int i2, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendCode(String str, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchFamilyByCode(String str, RequestDataCallback<FamilyP> requestDataCallback);

    /**
     * Reports the point list back through the callback, not a general result.
     */
    void uploadLocationPoints(LocationPointListP locationPointListP, RequestDataCallback<LocationPointListP> requestDataCallback);

    void fetchFamily(RequestDataCallback<FamilyP> requestDataCallback);

    /**
     * Same parameter and result types as joinFamily; the order of the two strings matters.
     */
    void createFamily(String str, String str2, RequestDataCallback<FamilyP> requestDataCallback);

    void joinFamily(String str, String str2, RequestDataCallback<FamilyP> requestDataCallback);

    void fetchFences(RequestDataCallback<FenceListP> requestDataCallback);

    void saveFence(Fence fence, RequestDataCallback<Fence> requestDataCallback);

    /**
     * The family's notices (members joining, leaving, removed), the page after the one given
     * (null for the first).
     */
    void fetchFamilyNotices(ChatListP page, RequestDataCallback<ChatListP> requestDataCallback);
}
