package app.presenter2;

import android.content.Context;

import com.app.model.protocol.CoreProtocol;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import app.api.AppNavigator;
import app.navigation.AppRouter;
import app.view.BaseView;

/**
 * Base of every presenter: the view it serves, the app's one store (the navigator) and the one
 * router, and the first check of each response.
 */
public abstract class BasePresenter {
    private boolean destroyed = false;

    public abstract BaseView getView();

    public void attach(Context context) {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void detach() {
        onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public AppNavigator getAppController() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getNavigator() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getCache() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getStore() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getDataManager() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getFenceApi() {
        return ApiRegistry.getNavigator();
    }

    public AppNavigator getRepository() {
        return ApiRegistry.getNavigator();
    }

    public AppRouter getRouter() {
        return ApiFacade.getProtocolInfo();
    }

    /**
     * Dialogs a presenter opens at launch can't be dismissed by touching outside.
     */
    public boolean getDialogConfig() {
        return false;
    }

    /**
     * An address a screen asks for ("app://", "url://" or a web page) goes to the router.
     */
    public void handleUrl(String url) {
        getRouter().openUrl(url);
    }

    /**
     * True when a response came and reports no error.
     */
    public boolean handleProtocol(CoreProtocol protocol, boolean netUnablePrompt) {
        return protocol != null && protocol.getError() == 0;
    }

    public boolean checkCallbackData(CoreProtocol protocol, boolean netUnablePrompt) {
        return handleProtocol(protocol, netUnablePrompt);
    }
}
