/*
 * Holds a report result as an int status, an int read value and a status_text string, each with a
 * plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ChatReport extends BaseProtocol {

    private int status;
    /**
     * An int here, unlike the boolean read flag on Chat.
     */
    private int read;
    private String status_text;

    public int getRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
