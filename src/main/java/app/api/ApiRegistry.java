/*
 * Static entry points to the navigator and the image loaders, each returning an existing shared
 * instance.
 */
package app.api;

import app.facade.AppFacade;
import app.facade.ImageController;

public class ApiRegistry {
    public static AppNavigator getNavigator() {
        return AppFacade.getInstance();
    }


    public static ImageLoader getImageLoader() {
        return ImageController.getInstance();
    }

    /**
     * The int goes straight to ImageController.getInstanceByType, which picks the loader.
     */
    public static ImageLoader getImageLoaderByType(int i) {
        return ImageController.getInstanceByType(i);
    }
}
