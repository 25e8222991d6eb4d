/*
 * Shows and edits the reminder places one user set for a followed user. loadData fetches the
 * followed users with their places, and showUser picks the user matching userId and builds the
 * rows: home, then company, then the custom places. Each save or delete goes to the server and
 * then calls loadData again, so the rows are always rebuilt from the server's answer. A switch
 * change only updates the place in memory, and turns the switch back if the server refuses it.
 */
package g7;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The reminder places this user set for one followed user: home and company (a row each, set or
 * not) and up to MAX_CUSTOM places of their own. The followed users come from the server with
 * their places; every change is sent to the server and the list reloaded.
 */
public class LocationRemindPresenter extends ProtocolPresenter {
    /**
     * Only reported to the view through getMaxCustomCount; nothing in this class checks the count
     * against it.
     */
    public static final int MAX_CUSTOM = 3;

    private final LocationRemindView view;
    private final ServerApi serverApi;
    /**
     * Empty means no user has been chosen yet; showUser then takes the first followed user and
     * stores that user's id here.
     */
    private String userId = "";
    private List<User> users = new ArrayList<>();
    private User withUser;
    /**
     * Cleared and refilled by every showUser, so positions handed out earlier are only valid until
     * the next reload.
     */
    private final List<LocationPoint> rows = new ArrayList<>();
    private final List<LocationPoint> customPoints = new ArrayList<>();

    public LocationRemindPresenter(LocationRemindView view) {
        this.view = view;
        serverApi = ApiFacade.getServerApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public User getWithUser() {
        return withUser;
    }

    public List<User> getUsers() {
        return users;
    }

    /** Home, company, then the custom places: the rows of the list. */
    public List<LocationPoint> getRows() {
        return rows;
    }

    public LocationPoint getPoint(int position) {
        return rows.get(position);
    }

    /** The custom places, which the limit counts. */
    public List<LocationPoint> getPoints() {
        return customPoints;
    }

    public int getMaxCustomCount() {
        return MAX_CUSTOM;
    }

    public void loadData() {
        serverApi.fetchUserList(new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP result) {
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        // A missing list becomes empty, so showUser finds no user and tells the
                        // view to hide the list.
                        users = result.getUsers() == null ? new ArrayList<User>() : result.getUsers();
                        showUser();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                } else {
                    // Reached when handleProtocol rejects the result, for example when the request
                    // failed.
                    view.onRequestFailed();
                }
            }
        });
    }

    private void showUser() {
        withUser = null;
        // The loop does not stop at a match, so if two users share an id the later one wins.
        for (User user : users) {
            if (TextUtils.equals(userId, String.valueOf(user.getId()))) {
                withUser = user;
            }
        }
        // A first user is chosen only when no id was set; an id that matches nobody leaves
        // withUser null and the list hidden.
        if (withUser == null && TextUtils.isEmpty(userId) && !users.isEmpty()) {
            withUser = users.get(0);
            userId = String.valueOf(withUser.getId());
        }
        rows.clear();
        customPoints.clear();
        // Placeholder rows with a type and a name but no server id, standing for a home or company
        // that is not set yet.
        LocationPoint home = blank("home", "家");
        LocationPoint company = blank("company", "公司");
        if (withUser != null && withUser.getFences() != null) {
            for (LocationPoint point : withUser.getFences()) {
                // If several fences are home (or company), the last one replaces the earlier ones;
                // every other fence counts as a custom place.
                if (point.isHome()) {
                    home = point;
                } else if (point.isCompany()) {
                    company = point;
                } else {
                    customPoints.add(point);
                }
            }
        }
        // With no user the rows stay empty, and refreshContent(true) tells the view there is
        // nothing to show.
        if (withUser != null) {
            rows.add(home);
            rows.add(company);
            rows.addAll(customPoints);
        }
        view.refreshContent(withUser == null);
    }

    private static LocationPoint blank(String type, String name) {
        LocationPoint point = new LocationPoint();
        point.setType(type);
        point.setName(name);
        return point;
    }

    public void addPoint(LocationPoint point) {
        savePoint(point);
    }

    public void updatePoint(LocationPoint point) {
        savePoint(point);
    }

    private void savePoint(LocationPoint point) {
        view.showProgress();
        // The place is sent under the currently chosen userId. On success the whole list is
        // fetched again rather than patched in place.
        serverApi.saveRemind(userId, point, new RequestDataCallback<LocationPoint>(this) {
            @Override
            public void dataCallback(LocationPoint result) {
                // Called before checking the result, so the progress indicator closes whatever the
                // outcome.
                view.requestDataFinish();
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        loadData();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void deletePoint(String pointId) {
        view.showProgress();
        serverApi.deleteRemind(pointId, new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        loadData();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Turns a place's reminder on or off; a refusal turns the switch back.
     */
    public void switchRemind(final int position, final boolean isChecked, final SwitchButton button) {
        final LocationPoint point = getPoint(position);
        // The server takes the new state as "1" for on and "0" for off.
        serverApi.switchRemind(userId, point.getId(), isChecked ? "1" : "0", new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (handleProtocol(result, true) && result.isSuccess()) {
                    // Only the local copy changes here, with no reload, so the row keeps its
                    // position.
                    point.setStatus(isChecked ? 1 : 0);
                    view.onDataChanged();
                } else {
                    // A null result gets no toast, but the switch is still turned back.
                    if (result != null && !result.isSuccess()) {
                        view.showToast(result.getError_reason());
                    }
                    view.revertSwitch(position, isChecked, button);
                }
            }
        });
    }
}
