package app.manager;

import app.api.ApiRegistry;

/**
 * What starts with the main screen: the background service.
 */
public class StartupManager {
    private static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void init() {
        ApiRegistry.getNavigator().release();
    }
}
