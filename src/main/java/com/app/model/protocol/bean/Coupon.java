/*
 * Holds one coupon's title, description, amount, link, status and expiry for display. It
 * implements Serializable, and every field is a String or a primitive, so an instance serialises
 * with no extra work.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * expired_at is in seconds.
 */
public class Coupon implements Serializable {
    private String title;
    private String description;
    /**
     * The amount is kept as text, so it is shown as received and is never used in arithmetic here.
     */
    private String amount;
    private String url;
    /**
     * A bare int with no helper methods; this class gives its values no meaning.
     */
    private int status;
    /**
     * expired_at and expired_at_text are set separately and never derived from each other, so
     * changing expired_at leaves the text as it was.
     */
    private long expired_at;
    private String expired_at_text;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public String getExpired_at_text() {
        return expired_at_text;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public void setExpired_at_text(String expired_at_text) {
        this.expired_at_text = expired_at_text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
