package setting;

import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

/**
 * The family settings menu: its rows open screens through the router.
 */
public class SettingFamilyPresenter extends ProtocolPresenter {
    public SettingFamilyView view;

    public SettingFamilyPresenter(SettingFamilyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
