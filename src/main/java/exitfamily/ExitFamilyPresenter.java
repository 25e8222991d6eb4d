/*
 * Sends a quitFamily request carrying the confirm value, and the reply picks one of three
 * outcomes. A failure shows its reason. A first call whose reply carries text shows that text as a
 * question. Any other success clears the stored family info and closes the screen.
 */
package exitfamily;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFacade;
import app.api.ContactApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * Leaves the family (a creator dissolves it) in two steps: confirm 0 brings back the question,
 * confirm 1 leaves; the stored family info goes with it.
 */
public class ExitFamilyPresenter extends ProtocolPresenter {
    public ExitFamilyView view;
    public ContactApi api;

    public ExitFamilyPresenter(ExitFamilyView view) {
        this.view = view;
        api = ApiFacade.getContactApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * confirm is final so that the callback can read it to tell the first step from the second.
     */
    public void exitFamily(final int confirm) {
        view.showProgress();
        api.quitFamily(confirm, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                // When handleProtocol returns false, no outcome below is shown.
                if (!handleProtocol(protocol, true)) {
                    return;
                }
                if (!protocol.isSuccess()) {
                    view.showToast(protocol.getError_reason());
                } else if (confirm == 0 && !TextUtils.isEmpty(protocol.getError_reason())) {
                    view.showConfirmDialog(protocol.getError_reason());
                } else {
                    getAppController().putValue("family_info", null);
                    // The success message is read from the same error_reason field.
                    view.showToast(protocol.getError_reason());
                    view.close();
                }
            }
        });
    }
}
