/*
 * Fetches a user's location points page by page into one growing list that an adapter reads by
 * position. refresh and loadMore send the shared response object through fetchFootprints;
 * footprintCallback appends each successful reply's points, keeps the reply as response, and asks
 * the view to redraw. The user id goes into requests only once bindUser has set user.
 */
package app.footprint;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LocationPointListP;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;

import java.util.ArrayList;
import java.util.List;

import app.view.BaseView;

public class FootprintPresenter extends ProtocolPresenter {

    public FootprintView view;
    /**
     * Both the next request's parameters and the last reply; the callback swaps in each reply so
     * loadMore reuses its paging state.
     */
    public LocationPointListP response;
    public List<LocationPoint> footprints;
    public ContactApi requester;
    public User user;         // Maybe another user or the current user self

    public FootprintPresenter(FootprintView view) {
        this.view = view;
        footprints = new ArrayList<>();
        response = new LocationPointListP();
        requester = ApiFacade.getContactApi();
    }

    public LocationPoint getFootprint(int position) {
        if (footprints != null && position < footprints.size() && position > -1) {
            return footprints.get(position);
        }
        return null;
    }

    public int getFootprintCount() {
        return footprints == null ? 0 : footprints.size();
    }

    public User getUser8() {
        return user;
    }

    public void refresh() {
        if (user != null) {
            response.setId(String.valueOf(user.getId()));
        }
        // A null footprint list marks a fresh load; the callback then clears the old points before
        // adding the new page.
        response.setFootprints(null);
        requester.fetchFootprints(response, footprintCallback);
    }

    public void loadMore() {
        if (user != null) {
            response.setId(String.valueOf(user.getId()));
        }
        // On the last page nothing is fetched, but the view's loading state is still ended after a
        // delay.
        if (response.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            requester.fetchFootprints(response, footprintCallback);
        }
    }

    public RequestDataCallback<LocationPointListP> footprintCallback = new RequestDataCallback<LocationPointListP>(this) {
        @Override
        public void dataCallback(LocationPointListP responseParam) {
            view.requestDataFinish();
            if (handleProtocol(responseParam, true)) {
                if (responseParam.getError() == 0) {
                    if (response.getFootprints() == null) {
                        footprints.clear();
                    }
                    response = responseParam;
                    if (responseParam.getFootprints() != null) {
                        footprints.addAll(responseParam.getFootprints());
                    }
                    view.notifyItemChanged(-1);
                } else {
                    view.showToast(responseParam.getError_reason());
                }
            }
        }
    };

    public void finishRefreshDelayed() {
        // Handler() binds to the calling thread's Looper, so this needs a thread that has one;
        // requestDataFinish runs 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * The view gets null when isCurrentUser accepts the id, else the User; the presenter stores
     * the user either way.
     */
    public void bindUser(FootprintView view, User user) {
        if (isCurrentUser(user.getId())) {
            view.setUser(null);
        } else {
            view.setUser(user);
        }
        this.user = user;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public boolean isVip() {
        return response.isVip();
    }
}
