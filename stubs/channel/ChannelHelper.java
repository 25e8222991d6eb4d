// Stand-in for the install-channel SDK the app asks for its channel (the SDK is not served by the
// registry). This build is packed with no channel, so the channel is "" and the app keeps its own.
package channel;

import android.content.Context;

public class ChannelHelper {
    public static final String VERSION = "1.0";

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return VERSION;
    }
}
