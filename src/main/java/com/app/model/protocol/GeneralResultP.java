package com.app.model.protocol;

/**
 * A result with no data of its own; an upload's answer carries the file's address in url.
 */
public class GeneralResultP extends BaseProtocol {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
