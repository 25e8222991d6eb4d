/*
 * Declares family and emergency requests. They cover emergency contacts and their preparation,
 * joining, quitting and editing a family, members, fences and footprints. Each reports through a
 * RequestDataCallback. quitFamily, stopEmergency, deleteMember and joinFamily deliver only a
 * BaseProtocol, while the others deliver the fetched or changed object. ApiFacade.getContactApi
 * returns FamilyApiImpl's instance as this type.
 */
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

public interface ContactApi {
    void fetchEmergencyPrepare(RequestDataCallback<EmergencyPrepare> callback);

    /**
     * The user IDs travel as one String, so any joining format is left to the caller and the
     * implementation.
     */
    void updateEmergencyContacts(String userIds, RequestDataCallback<EmergencyContact> callback);

    /**
     * updateFence returns a Fence, while quitFamily returns only a BaseProtocol.
     */
    void updateFence(Fence fence, RequestDataCallback<Fence> callback);

    /**
     * confirm is a bare int here, as in deleteMember and joinFamily; nothing in the type limits
     * its values.
     */
    void quitFamily(int confirm, RequestDataCallback<BaseProtocol> callback);

    void stopEmergency(RequestDataCallback<BaseProtocol> callback);

    void refreshMember(int userId, RequestDataCallback<User> callback);

    void fetchEmergencyContacts(RequestDataCallback<EmergencyContactListP> callback);

    /**
     * Both leading arguments are ints, so confirm and user_id can be swapped without a compile
     * error.
     */
    void deleteMember(int confirm, int user_id, RequestDataCallback<BaseProtocol> callback);

    void joinFamily(String inviteCode, int confirm, RequestDataCallback<BaseProtocol> callback);

    void fetchFamilyByCode(String from, RequestDataCallback<FamilyP> callback);

    /**
     * Like fetchFamilyNotices, it takes a page and delivers the same LocationPointListP type.
     */
    void fetchFootprints(LocationPointListP footprintListP, RequestDataCallback<LocationPointListP> callback);

    void fetchFamily(RequestDataCallback<FamilyP> callback);

    /**
     * Same parameter and result types as updateFamily; the order of the two strings matters.
     */
    void createFamily(String familyName, String avatarURL, RequestDataCallback<FamilyP> callback);

    void updateFamily(String familyName, String avatarURL, RequestDataCallback<FamilyP> callback);

    void fetchFences(RequestDataCallback<FenceListP> callback);

    /**
     * saveFence and updateFence share a signature and both deliver a Fence, so only the method
     * name picks the request.
     */
    void saveFence(Fence fence, RequestDataCallback<Fence> callback);

    /**
     * The family's notices (members joining, leaving, removed), the page after the one given
     * (null for the first).
     */
    void fetchFamilyNotices(ChatListP page, RequestDataCallback<ChatListP> callback);
}
