/*
 * A mutable bean with no logic: each setter stores its argument unchanged and each getter returns
 * it, so null or empty values pass through as given and nothing ties the page fields to the
 * bitmaps.
 */
package com.app.model;

import android.graphics.Bitmap;

import callback.UploadCallback;

/**
 * What to share to WeChat: a page (title, content, url, icon) or an image, to a chat or to
 * Moments.
 */
public class ShareB {
    /**
     * Public and read directly, since there is no getter; setMements is the only method here that
     * writes it.
     */
    public boolean isMements;
    /**
     * Public as well, and no method in this class reads or writes it.
     */
    public UploadCallback callback;
    private String title;
    private String url;
    private String content;
    private String icon;
    private boolean shareImg;
    /**
     * Kept apart from img_bitmap; nothing here derives one from the other, so a caller that needs
     * both must set both.
     */
    private Bitmap compress_bitmap;
    private Bitmap img_bitmap;

    public void setMements(boolean mements) {
        isMements = mements;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShareImg() {
        return shareImg;
    }

    public void setShareImg(boolean shareImg) {
        this.shareImg = shareImg;
    }

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }

    public Bitmap getImg_bitmap() {
        return img_bitmap;
    }

    public void setImg_bitmap(Bitmap img_bitmap) {
        this.img_bitmap = img_bitmap;
    }
}
