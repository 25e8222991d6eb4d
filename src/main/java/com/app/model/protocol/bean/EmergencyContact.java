/*
 * Describes an emergency contact by id, nickname, mobile number and avatar, plus a selected flag
 * for choosing in a list. getShowName picks the label to show: the nickname, or the mobile number
 * when the nickname is null or empty.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class EmergencyContact extends BaseProtocol {
    private String id;
    private String nickname;
    private String mobile;
    private String avatar_url;
    /**
     * Independent of the other fields and false until setSelected changes it.
     */
    private boolean selected;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * For example, nickname "" with mobile "123" gives "123"; when both are empty, the mobile
     * value (null or "") is returned as it is.
     */
    public String getShowName() {
        return TextUtils.isEmpty(nickname) ? mobile : nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
