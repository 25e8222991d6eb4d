/*
 * Holds what a share shows: a title, content, an icon url, a link url and button text, each a
 * string with a plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Share extends BaseProtocol {
    private String title;
    private String content;
    private String icon_url;
    private String url;
    /**
     * Holds the button's text as a string; like the other fields it reads null until set.
     */
    private String button;


    public String getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
