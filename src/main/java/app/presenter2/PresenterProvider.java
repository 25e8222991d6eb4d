package app.presenter2;

import android.content.Context;

public final class PresenterProvider {

    public static ImageRequestManager getRequestManager(Context context) {
        // Casts the result; a different type throws ClassCastException.
        return (ImageRequestManager) z3.e_2.t(context);
    }
}
