/*
 * Holds one incoming message payload whose model string says which field carries the data: chats,
 * popup, share or users. It also holds an error code, a server time and a report url. The is*
 * checks compare model with fixed strings, and getMessages uses them to return the matching field
 * as an Object.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import java.util.List;

public class MessageP {
    private List<Chat> chats;
    private int error_code;
    private String model;
    private long now_at;
    private Popup popup;
    private String report_url;
    private PushShare share;
    private List<User> users;

    public List<Chat> getChats() {
        return chats;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Checks chat, popup, share and friends in that order. For example, model "share" returns the
     * PushShare, and a null or unknown model returns null. The caller has to cast the result to
     * the type that the model names.
     */
    public Object getMessages() {
        if (isChat()) {
            return chats;
        } else if (isPopup()) {
            return popup;
        } else if (isShare()) {
            return share;
        } else if (isFriends()) {
            return users;
        }

        return null;
    }

    public String getModel() {
        return model;
    }

    public long getNow_at() {
        return now_at;
    }

    public Popup getPopup() {
        return popup;
    }

    public String getReport_url() {
        return report_url;
    }

    public PushShare getShare() {
        return share;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isChat() {
        // TextUtils.equals treats two nulls as equal and null against text as different, so a null
        // model matches none of the four checks.
        return TextUtils.equals("chat", model);
    }

    public boolean isFriends() {
        return TextUtils.equals("friends", model);
    }

    public boolean isPopup() {
        return TextUtils.equals("popup", model);
    }

    public boolean isShare() {
        return TextUtils.equals("share", model);
    }

    public void setChats(List<Chat> chats) {
        this.chats = chats;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setShare(PushShare share) {
        this.share = share;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
