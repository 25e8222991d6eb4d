/*
 * Adds static getters to ApiRegistry, each returning the shared instance of one more API, so
 * callers reach share, chat, contact and server calls through one class.
 */
package app.api;

import app.navigation.AppRouter;
import facade.ChatApiImpl;
import app.facade.FamilyApiImpl;
import facade.ServerApiImpl;
import facade.ShareApiImpl;

public class ApiFacade extends ApiRegistry {
    public static ShareApi getShareApi() {
        return ShareApiImpl.getInstance();
    }

    public static ChatApi getChatApi() {
        return ChatApiImpl.getInstance();
    }

    // The navigator's account API is expected to be an AppRouter.
    public static AppRouter getProtocolInfo() {
        // If the account API is any other type, this cast throws ClassCastException in the caller;
        // getNavigator is inherited from ApiRegistry.
        return (AppRouter) getNavigator().getAccountApi();
    }

    public static ContactApi getContactApi() {
        return FamilyApiImpl.getInstance();
    }

    public static ServerApi getServerApi() {
        return ServerApiImpl.getInstance();
    }
}
