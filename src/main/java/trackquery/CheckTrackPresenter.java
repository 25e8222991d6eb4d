/*
 * queryTrack shows progress and asks the server API for a user's location history between two
 * times. When the reply arrives, it tells the view the request has ended. Only if handleProtocol
 * accepts the reply does the view get the points or the server's error text.
 */
package trackquery;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LocationPointListP;

import app.api.ApiFacade;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Asks the server for a user's positions between two times (seconds).
 */
public class CheckTrackPresenter extends ProtocolPresenter {
    private final CheckTrackView view;

    public CheckTrackPresenter(CheckTrackView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void queryTrack(String userId, String startTime, String endTime, final boolean showToast) {
        view.showProgress();
        ApiFacade.getServerApi().fetchLocationHistory(userId, startTime, endTime, new RequestDataCallback<LocationPointListP>(this) {
            @Override
            public void dataCallback(LocationPointListP result) {
                view.requestDataFinish();
                // When the inherited handleProtocol returns false, the view gets neither a track
                // nor a toast.
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        // The caller's showToast flag is passed through unchanged to the view.
                        view.showTrack(result.getFootprints(), showToast);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
