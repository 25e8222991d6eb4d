/*
 * Builds HTTP requests for family, emergency, fence, footprint and notice endpoints and passes
 * each to the shared HTTPCaller. The class given to HTTPCaller decides which protocol type the
 * response is parsed into for the RequestDataCallback. Each method resolves a path through
 * RuntimeData. Arguments go either as name-value pairs for a POST or as query text appended to a
 * GET URL. The only state kept is the singleton field, so the methods carry nothing from one call
 * to the next and can be called in any order.
 */
package app.facade;

import android.text.TextUtils;

import app.api.ContactApi;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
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
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class FamilyApiImpl implements ContactApi {

    /**
     * Holds the single object returned by getInstance; it stays null until the first getInstance
     * call.
     */
    public static FamilyApiImpl instance;

    static public FamilyApiImpl getInstance() {
        // Created on the first call only; every later call returns that same object.
        if (instance == null) {
            instance = new FamilyApiImpl();
        }

        return instance;
    }

    @Override
    public void updateEmergencyContacts(String userIds, RequestDataCallback<EmergencyContact> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/update_emergency");
        List<NameValuePair> params = new ArrayList<NameValuePair> ();
        // All ids travel in one user_ids value exactly as the caller formatted them; nothing is
        // split or checked here.
        params.add(new NameValuePair("user_ids", userIds));
        HTTPCaller.Instance().post(
                EmergencyContact.class, url, params, callback);
    }

    @Override
    public void fetchEmergencyContacts(RequestDataCallback<EmergencyContactListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/emergency_contacts");
        HTTPCaller.Instance().get(EmergencyContactListP.class, url, callback);
    }

    @Override
    public void fetchFamily(RequestDataCallback<FamilyP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/users");
        HTTPCaller.Instance().get(FamilyP.class, url, callback);
    }

    @Override
    public void fetchEmergencyPrepare(RequestDataCallback<EmergencyPrepare> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/emergency");
        // The list is empty, so this is a POST with no form fields.
        List<NameValuePair> params = new ArrayList<NameValuePair> ();
        HTTPCaller.Instance().post(
                EmergencyPrepare.class, url, params, callback);

    }

    @Override
    public void saveFence(Fence fence, RequestDataCallback<Fence> callback) {
        // A null fence returns before any request is made, so the callback is never invoked for
        // it.
        if (fence == null) {
            return;
        }

        // Logs every fence field under the dev_user tag before the request is built.
        MLog.i("dev_user","Fence : "  + "getName : " + fence.getName() + "--" +
                "getLatitude : " + fence.getLatitude()  + "--" +
                "getLongitude : " + fence.getLongitude() + "--" +
                "getLocation : " + fence.getLocation() + "--" +
                "getRadius : " + fence.getRadius() + "--" +
                "getType : " + fence.getType() + "--" +
                "getStatus : " + fence.getStatus() + "--" +
                "getId : " + fence.getId() );

        String url = RuntimeData.getInstance().getURL("/api/families/create_fence");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // TextUtils.isEmpty is true for both null and "", so these optional text fields are left
        // out of the form rather than sent blank.
        if(!TextUtils.isEmpty(fence.getFamily_id()))
            params.add(new NameValuePair("family_id", fence.getFamily_id()));
        if(!TextUtils.isEmpty(fence.getLocation()))
            params.add(new NameValuePair("location", fence.getLocation()));
        if(!TextUtils.isEmpty(fence.getName()))
            params.add(new NameValuePair("name", fence.getName()));
        if(!TextUtils.isEmpty(fence.getType()))
            params.add(new NameValuePair("type", fence.getType()));
        // Coordinates and radius are always sent through String.valueOf, even when zero.
        params.add(new NameValuePair("latitude",String.valueOf(fence.getLatitude()) ));
        params.add(new NameValuePair("longitude", String.valueOf(fence.getLongitude())));
        params.add(new NameValuePair("radius", String.valueOf(fence.getRadius())));

        HTTPCaller.Instance().post(Fence.class, url, params, callback);

    }

    @Override
    public void fetchFences(RequestDataCallback<FenceListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/fences");
        HTTPCaller.Instance().get(FenceListP.class, url, callback);
    }

    @Override
    public void deleteMember(int confirm, int user_id, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/delete_member");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The int flags are sent as decimal text, so confirm 1 becomes "1".
        params.add(new NameValuePair("confirm", confirm+""));
        params.add(new NameValuePair("user_id", user_id+""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }

    @Override
    public void updateFence(Fence fence, RequestDataCallback<Fence> callback) {
        if (fence == null) {
            return;
        }
        String url = RuntimeData.getInstance().getURL("/api/families/update_fence");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(!TextUtils.isEmpty(fence.getName()))
            params.add(new NameValuePair("name", fence.getName()));
        if(!TextUtils.isEmpty(fence.getType()))
            params.add(new NameValuePair("type", fence.getType()));
        if(!TextUtils.isEmpty(fence.getLocation()))
            params.add(new NameValuePair("location", fence.getLocation()));
        // fence_id is added without a check and names the fence to change. Unlike saveFence,
        // status is also sent, and family_id is not.
        params.add(new NameValuePair("fence_id", fence.getId()));
        params.add(new NameValuePair("latitude",String.valueOf(fence.getLatitude()) ));
        params.add(new NameValuePair("longitude", String.valueOf(fence.getLongitude())));
        params.add(new NameValuePair("radius", String.valueOf(fence.getRadius())));
        params.add(new NameValuePair("status", String.valueOf(fence.getStatus())));

        HTTPCaller.Instance().post(Fence.class, url, params, callback);
    }

    @Override
    public void fetchFamilyByCode(String from, RequestDataCallback<FamilyP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families");
        // from is placed into the query string exactly as given.
        url += "?from=" + from;
        HTTPCaller.Instance().get(FamilyP.class, url, callback);
    }

    @Override
    public void refreshMember(int userId, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/fresh");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", String.valueOf(userId)));
        HTTPCaller.Instance().post(User.class, url, params, callback);
    }

    @Override
    public void quitFamily(int confirm, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/quit");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("confirm", confirm+""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }

    @Override
    public void stopEmergency(RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/stop_emergency");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Another POST with an empty field list; the endpoint alone selects the action.
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }

    @Override
    public void joinFamily(String inviteCode, int confirm, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/join");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The invite code is sent as given, with confirm converted to text the same way as in
        // deleteMember.
        params.add(new NameValuePair("invite_code", inviteCode));
        params.add(new NameValuePair("confirm", confirm + ""));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }

    @Override
    public void fetchFootprints(LocationPointListP footprintListP, RequestDataCallback<LocationPointListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/footprints");
        // With a null argument no query string is added, so the request carries neither a page nor
        // a user_id.
        if (footprintListP != null) {
            List<LocationPoint> footprints = footprintListP.getFootprints();
            // Page 1 is used when the list has no footprints or current_page is 0.
            int index = 1;
            if (footprints != null && footprintListP.getCurrent_page() != 0) {
                // Otherwise the next page is requested, capped at total_page. With current 2 of 5
                // the request asks for page 3. With current 5 of 5 the value 6 is clamped to 5, so
                // the last page is fetched again.
                index = 1 + footprintListP.getCurrent_page();
                if (index >= footprintListP.getTotal_page()) {
                    index = footprintListP.getTotal_page();
                }
            }
            url += ("?page=" + index);
            // user_id is added only when the id is non-empty; otherwise the URL carries just the
            // page.
            if (!TextUtils.isEmpty(footprintListP.getId())) {
                url += ("&user_id=" + footprintListP.getId());
            }
        }

        HTTPCaller.Instance().get(LocationPointListP.class, url, callback);
    }

    @Override
    public void updateFamily(String familyName, String avatarURL, RequestDataCallback<FamilyP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // name is always added, even when familyName is null or empty. avatar_oss_url is added
        // only when non-empty.
        params.add(new NameValuePair("name", familyName));
        if (!TextUtils.isEmpty(avatarURL))
            params.add(new NameValuePair("avatar_oss_url", avatarURL));

        // Goes through postFile rather than post, although only text fields are in the list.
        HTTPCaller.Instance().postFile(FamilyP.class, url, params, callback);
    }

    @Override
    public void createFamily(String familyName, String avatarURL, RequestDataCallback<FamilyP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/create");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("name", familyName));
        if (!TextUtils.isEmpty(avatarURL))
            params.add(new NameValuePair("avatar_oss_url", avatarURL));
        // Same field rules and postFile transport as updateFamily, differing only in the endpoint
        // path.
        HTTPCaller.Instance().postFile(FamilyP.class, url, params, callback);
    }

    /**
     * GET /api/families/notices?page=N: the family's notices, newest first; reading them marks
     * them read.
     */
    @Override
    public void fetchFamilyNotices(ChatListP page, RequestDataCallback<ChatListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/notices");
        // When page is null, nextPage receives null for both arguments; whatever it returns is
        // appended as the page number.
        url += "?page=" + facade.ServerApiImpl.nextPage(page, page == null ? null : page.getChats());
        HTTPCaller.Instance().get(ChatListP.class, url, callback);
    }
}
