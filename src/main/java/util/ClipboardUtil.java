/*
 * Static helpers. copy puts plain text on the clipboard of the runtime's stored context, and
 * isAppInstalled asks the package manager, treating NameNotFoundException as not installed. The
 * two navigate methods each build a driving-route URI for one map app and open it through start,
 * which ties the intent to that app's package.
 */
package util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.model.RuntimeData;

/**
 * Clipboard copy, installed-app checks, and navigation to a place in the two map apps (each
 * opened by its own URI scheme and package).
 */
public class ClipboardUtil {
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static void copy(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvailable(Context context) {
        return isAppInstalled(context, WEIXIN_PACKAGE);
    }

    /** Driving directions to (lat, lng) in the Amap app. */
    public static void navigateByAmap(Activity activity, String latitude, String longitude, String name) {
        // Latitude and longitude are inserted unencoded, so they must already be plain numbers;
        // the source package and the place name are URI-encoded, with a null name sent as empty.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(activity.getPackageName())
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(name == null ? "" : name)
                + "&dev=0&t=0");
        start(activity, uri, AMAP_PACKAGE);
    }

    /** Driving directions to (lat, lng) in the Baidu map app. */
    public static void navigateByBaidu(Activity activity, String latitude, String longitude, String name) {
        // coord_type=gcj02 declares the coordinate system of the destination, so the latitude and
        // longitude passed in must be in that system.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + Uri.encode(name == null ? "" : name) + "&coord_type=gcj02&mode=driving");
        start(activity, uri, BAIDU_PACKAGE);
    }

    private static void start(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package lets only that map app handle the URI; if it is not installed,
        // startActivity throws ActivityNotFoundException, so check isAppInstalled first.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
