package com.app.model.protocol.bean;

/**
 * Keys of a third-party sign-in (third_name "weixin", ...). app_id and app_secret are public as
 * well because callers read the fields directly.
 */
public class ThirdAuth {
    private String third_name;
    public String app_id;
    public String app_secret;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }
}
