package createfamily;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyP;
import com.module.auth.R;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Creates a family (no family info stored yet) or saves the name and avatar of the one the user
 * has. The avatar is the picked image's local path, uploaded with the form.
 */
public class CreateFamilyPresenter extends ProtocolPresenter {
    public CreateFamilyView view;
    public ContactApi api;
    public String avatarPath;

    public CreateFamilyPresenter(CreateFamilyView view) {
        this.view = view;
        api = ApiFacade.getContactApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void createFamily(String name) {
        final boolean creating = getFamilyInfo() == null;
        view.showProgress(R.string.loading, true, true);
        RequestDataCallback<FamilyP> callback = new RequestDataCallback<FamilyP>(this) {
            @Override
            public void dataCallback(FamilyP family) {
                view.requestDataFinish();
                if (!handleProtocol(family, true)) {
                    return;
                }
                if (family.isSuccess()) {
                    getAppController().putValue("family_info", family);
                    if (creating) {
                        // the join screen that led here closes when it sees this
                        getAppController().putValue("ISCREATER", "ISCREATER");
                    }
                    view.onCreateSuccess();
                } else {
                    view.showToast(family.getError_reason());
                }
            }
        };
        if (creating) {
            api.createFamily(name, avatarPath, callback);
        } else {
            api.updateFamily(name, avatarPath, callback);
        }
    }
}
