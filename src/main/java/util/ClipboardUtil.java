package util;

import android.content.Context;

import com.app.util.Util;

/**
 * Checks on the apps a payment or share is handed to.
 */
public class ClipboardUtil {
    /**
     * Whether WeChat is installed, so a WeChat payment can be handed to it.
     */
    public static boolean isWeixinAvailable(Context context) {
        return Util.isWeChatAppInstalled(context);
    }
}
