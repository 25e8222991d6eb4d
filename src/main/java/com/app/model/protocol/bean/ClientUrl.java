package com.app.model.protocol.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A client URL such as "app://popup/close?close_popup=1", read for its query parameters.
 */
public class ClientUrl {
    private String url;

    public ClientUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the decoded value of the first parameter called name, "" for a parameter without a
     * value, or null when the URL has no such parameter.
     */
    public String getQuery(String name) {
        if (url == null || name == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        String query = url.substring(start + 1);
        int end = query.indexOf('#');
        if (end >= 0) {
            query = query.substring(0, end);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(key)) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
