/*
 * Pairs a display name with a url string; both are plain fields, null until set.
 */
package com.app.model.protocol.bean;

public class FreeExperience {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
