/*
 * Pairs a button's text (content) with a client_url string; both are plain fields, null until set.
 */
package com.app.model.protocol.bean;

public class Button {
    private String content;
    private String client_url;

    public String getClient_url() {
        return client_url;
    }

    public String getContent() {
        return content;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
