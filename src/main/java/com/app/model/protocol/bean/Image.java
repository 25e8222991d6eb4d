/*
 * Holds an image message's addresses, preview_url, big_url and file_oss_url, plus local_url and a
 * size text. BaseUtil.getSize reads size as width then height, and falls back to a square when it
 * cannot.
 */
package com.app.model.protocol.bean;

/**
 * Content of an image chat message; local_url is the file on this phone while it uploads.
 */
public class Image {
    private String preview_url;
    private String big_url;
    private String local_url;
    /**
     * Text such as "640*480"; BaseUtil.getSize splits on runs of non-digits, so any separator
     * works, and a value with fewer than two numbers gives the square default.
     */
    private String size;
    private String file_oss_url;

    public String getBig_url() {
        return big_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getSize() {
        return size;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
