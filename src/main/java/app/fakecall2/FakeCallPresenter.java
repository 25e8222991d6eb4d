/*
 * Loads the fake-call settings from the server API and hands them to the view. loadConfigs shows
 * progress, and the callback lets handleProtocol screen the reply, then on error code 0 keeps the
 * configs for getConfigs and calls onConfigsLoaded, otherwise shows the server's error reason as a
 * toast.
 */
package app.fakecall2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FakeCallConfigs;

import app.api.ApiFacade;
import app.api.ServerApi;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * <p>描述：虚拟电话表现
 *
 */
public class FakeCallPresenter extends ProtocolPresenter {

    public FakeCallConfigs configs;

    public FakeCallView view;
    public ServerApi model;

    public FakeCallPresenter(FakeCallView view) {
        this.view = view;
        this.model = ApiFacade.getServerApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 获取配置信息
     * @return
     */
    public FakeCallConfigs getConfigs(){
        // Null until a load has succeeded.
        return configs;
    }

    /**
     * 加载配置
     */
    public void loadConfigs(){
        view.showProgress();
        model.fetchFakeCallSettings(new RequestDataCallback<FakeCallConfigs>() {
            @Override
            public void dataCallback(FakeCallConfigs object) {
                // Runs before any check, so the view is told the request ended whether or not the
                // reply is accepted.
                view.requestDataFinish();
                if(handleProtocol(object,true)){
                    if(object.getError()==0){
                        FakeCallPresenter.this.configs=object;
                        view.onConfigsLoaded(object);
                    }else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

}
