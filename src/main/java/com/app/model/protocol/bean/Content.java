/*
 * Holds a notice's title, text, link, avatar and status, and turns the integer status into two
 * tests, isWaitAgree and isRefuse, which compare it with 0 and 2. status_text is separate display
 * text.
 */
package com.app.model.protocol.bean;

/**
 * Content of a notice message. For a follow request status is 0 while it waits, 1 once agreed
 * and 2 once refused.
 */
public class Content {
    private String title;
    private String content;
    private String url;
    private String avatar_url;
    private int status;
    /**
     * Nothing here keeps status_text in step with status; changing one leaves the other as it was.
     */
    private String status_text;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the exact value 2 counts; 1 or any other number returns false.
     */
    public boolean isRefuse() {
        return status == 2;
    }

    /**
     * True for 0, which is also the field's default, so a notice whose status was never set
     * reports itself as waiting.
     */
    public boolean isWaitAgree() {
        return status == 0;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
