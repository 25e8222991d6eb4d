package com.app.model.form;

/**
 * A web page to open.
 */
public class WebForm extends Form {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
