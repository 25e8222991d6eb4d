/*
 * Presenter for the home view. Attaching it runs startup initialisation and an update check, and
 * tab selections are passed to the inherited URL handling.
 */
package app.presenter2;

import android.content.Context;
import android.text.TextUtils;

import app.view.BaseView;
import app.iview.HomeView;
import app.manager.StartupManager;

public class MainPresenter extends ProtocolPresenter {

    public HomeView view;

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        StartupManager.getInstance().init();
        getAppController().checkUpdate(false);
    }

    public MainPresenter(HomeView view) {
        this.view = view;
    }

    public void onTabSelected(String tabName) {
        // Empty or null tab names are ignored and never reach handleUrl.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        handleUrl(tabName);
    }

    public String getCurrentTabName() {
        return view.getCurrentTab();
    }

}
