/*
 * Pairs two Share values, before and after, read and written through plain accessors with no link
 * between them.
 */
package com.app.model.protocol.bean;

public class PushShare {
    private Share before;
    private Share after;

    public Share getAfter() {
        return after;
    }

    public Share getBefore() {
        return before;
    }

    public void setAfter(Share after) {
        this.after = after;
    }

    public void setBefore(Share before) {
        this.before = before;
    }
}
