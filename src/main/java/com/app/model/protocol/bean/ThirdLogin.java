package com.app.model.protocol.bean;

/**
 * A third-party login credential: the provider ("weixin") and what it handed the app.
 */
public class ThirdLogin {
    private String type;
    private String access_token;
    private String openid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
