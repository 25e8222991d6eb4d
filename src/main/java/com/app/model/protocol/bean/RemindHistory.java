/*
 * Records one reminder event as a title, body text and a creation time, all plain fields.
 */
package com.app.model.protocol.bean;

/**
 * created_at is in seconds.
 */
public class RemindHistory {
    private String title;
    private String content;
    /**
     * Seconds, not milliseconds, so multiply by 1000 before using it with millisecond APIs; for
     * example, 60 becomes 60000.
     */
    private long created_at;

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
