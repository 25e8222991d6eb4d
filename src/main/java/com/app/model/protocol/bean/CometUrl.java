/*
 * Carries the push connection's address as a BaseProtocol payload; getUrl returns null until
 * setUrl is called.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The push connection's address (ws://...).
 */
public class CometUrl extends BaseProtocol {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
