/*
 * Reads the CHANNEL and CHANNEL_VERSION manifest meta-data. getChannel returns the first and
 * caches the second for getVersion, so getVersion gives "" until getChannel has run once.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel written into the app's manifest ("CHANNEL" meta-data); "" when none.
 */
public class ChannelHelper {
    private static String version = "";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            // Any value type is turned into text, so a numeric meta-data value such as 5 gives
            // "5"; a missing key or bundle gives "".
            version = meta == null || meta.get("CHANNEL_VERSION") == null ? "" : String.valueOf(meta.get("CHANNEL_VERSION"));
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // The cached version keeps whatever value it had before.
            return "";
        }
    }

    public static String getVersion() {
        return version;
    }
}
