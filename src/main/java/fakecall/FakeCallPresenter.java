/*
 * Asks the server API to update the fake-call settings for a given name and, once the reply passes
 * handleProtocol and reports no error, tells the view to show that same name.
 */
package fakecall;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FakeCallConfigs;

import java.util.Hashtable;

import app.view.BaseView;

public class FakeCallPresenter extends ProtocolPresenter {

    private FakeCallView view;
    private ServerApi api;

    private Hashtable<String, String> params = new Hashtable<>();

    public FakeCallPresenter(FakeCallView view) {
        this.view = view;
        this.api = ApiFacade.getServerApi();
    }

    public void fetchConfigs(String name) {
        // The params table is a reused field, so it is cleared first; each request carries only
        // the one name key.
        params.clear();
        params.put("name", name);
        api.updateFakeCallSettings(params, new RequestDataCallback<FakeCallConfigs>() {
            @Override
            public void dataCallback(int i, FakeCallConfigs configs) {
                if (handleProtocol(configs, true) && configs.isErrorNone()) {
                    view.showFakeCallName(name);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }


}
