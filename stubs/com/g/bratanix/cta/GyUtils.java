// Stand-in for the one-click login SDK's helpers (the SDK is not served by any registry): resources
// are looked up by name in the app's package.
package com.g.bratanix.cta;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GyUtils {
    private GyUtils() {
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 1 when the app id is known, 0 otherwise. */
    public static int getReportType(String appId) {
        return appId == null || appId.isEmpty() ? 0 : 1;
    }

    public static JSONObject buildElapsedJson(long elapsed) {
        JSONObject object = new JSONObject();
        try {
            object.put("elapsed", elapsed);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
