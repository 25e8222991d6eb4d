/*
 * Static helpers taking a FootprintView plus a User or page; both bodies are empty.
 */
package app.footprint;

import com.app.model.protocol.bean.User;

public final class FootprintHelper {

    public static void showUser(FootprintView view, User user) {
    }

    public static void notifyItem(FootprintView view, int page) {
    }
}
