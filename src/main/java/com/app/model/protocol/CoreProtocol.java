package com.app.model.protocol;

/**
 * Root of every server reply: error 0 means no error; error_url, when set, is the page the client
 * opens for that error; sid travels with the session errors (-100).
 */
public class CoreProtocol {
    private int error;
    private String error_url;
    private String sid;

    public int getError() {
        return error;
    }

    public String getError_url() {
        return error_url;
    }

    public String getSid() {
        return sid;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
