/*
 * Returns Glide's request manager for a context, cast to ImageRequestManager; the cast throws
 * ClassCastException unless Glide builds that subclass.
 */
package app.presenter2;

import android.content.Context;

public final class PresenterProvider {

    public static ImageRequestManager getRequestManager(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
