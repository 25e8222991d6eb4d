/*
 * Describes one payment channel for a picker by id, name and icon, plus a selected flag. isWeixin
 * and isAlipay compare id exactly, so a null or differently cased id matches neither.
 */
package com.app.model.protocol.bean;

/**
 * id names the channel ("weixin", "alipay", ...) and is what the order request sends.
 */
public class PaymentChannel {
    private String id;
    private String name;
    private String icon_url;
    /**
     * Defaults to false; nothing here keeps it set on only one channel at a time.
     */
    private boolean is_selected;

    public String getIcon_url() {
        return icon_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAlipay() {
        return "alipay".equals(id);
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public boolean isWeixin() {
        return "weixin".equals(id);
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
