/*
 * Saves or deletes one reminder place of a followed user on the server, then reports to the
 * screen. setUserId and setMode must be called before saving: mode 1 is edit, any other value (0
 * by default) is add. addPoint marks the place as custom before saving, while updatePoint sends it
 * unchanged. Each request shows progress, closes it on return, and calls onSaved, onDeleted or a
 * toast with the server's reason.
 */
package h7;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.LocationPoint;

import app.api.ApiFacade;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Adds (mode 0) or edits (mode 1) one custom reminder place of a followed user on the server.
 */
public class ModificationRemindPresenter extends ProtocolPresenter {
    private final ModificationRemindView view;
    private String userId;
    /**
     * Left at 0 unless set, so the screen is in add mode by default.
     */
    private int mode;

    public ModificationRemindPresenter(ModificationRemindView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    public void addPoint(LocationPoint point) {
        // New places from this screen are always custom; home and company places keep the type
        // they already carry when edited through updatePoint.
        point.setType("custom");
        save(point);
    }

    public void updatePoint(LocationPoint point) {
        save(point);
    }

    private void save(LocationPoint point) {
        view.showProgress();
        // A missing user id is sent as an empty string rather than null.
        ApiFacade.getServerApi().saveRemind(userId == null ? "" : userId, point, new RequestDataCallback<LocationPoint>(this) {
            @Override
            public void dataCallback(LocationPoint result) {
                view.requestDataFinish();
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        // The screen decides what happens next, such as closing; this presenter
                        // does not reload any list.
                        view.onSaved();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void deletePoint(String pointId) {
        view.showProgress();
        ApiFacade.getServerApi().deleteRemind(pointId, new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.requestDataFinish();
                if (handleProtocol(result, true)) {
                    if (result.isSuccess()) {
                        view.onDeleted();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
