package com.app.util;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;

/**
 * H5 addresses: a logged-in user's page carries the session id, so the page knows who asks.
 */
public class NUtil {
    public static String get(String url) {
        if (TextUtils.isEmpty(url) || !RuntimeData.getInstance().getLoginStatus()) {
            return url == null ? "" : url;
        }
        String sid = BaseRuntimeData.getInstance().getUser().getSid();
        if (TextUtils.isEmpty(sid) || url.contains("sid=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "sid=" + sid;
    }
}
