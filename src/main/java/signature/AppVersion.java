/*
 * Builds a Glide cache key from the app's version code and caches it per package name, so each
 * package gets one key object for the process. If package info can't be resolved, the key is built
 * from a random UUID instead. Cached entries then don't match keys made in other processes.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class AppVersion {
    public static final ConcurrentMap<String, Key> CACHE = new ConcurrentHashMap<>();

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    public static String getVersion(PackageInfo packageInfo) {
        String versionCode;
        if (packageInfo != null) {
            versionCode = String.valueOf(packageInfo.versionCode);
        } else {
            versionCode = UUID.randomUUID().toString();
        }

        return versionCode;
    }

    public static Key getKey(Context context) {
        String packageName = context.getPackageName();
        Key result = CACHE.get(packageName);
        if (result == null) {
            result = createKey(context);
            // putIfAbsent settles a race between two threads creating keys. The first stored key
            // wins and the other is dropped, so every caller sees the same key.
            Key alreadyInCache = CACHE.putIfAbsent(packageName, result);
            if (alreadyInCache != null) {
                result = alreadyInCache;
            }
        }
        return result;
    }

    public static Key createKey(Context context) {
        String versionName;
        PackageInfo packageInfo = getPackageInfo(context);
        versionName = getVersion(packageInfo);
        return new ObjectKey(versionName);
    }
}
