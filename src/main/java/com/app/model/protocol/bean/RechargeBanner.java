/*
 * Describes one recharge banner by title, description, a large image address, an icon address and
 * an is_select flag, each a plain field returned as set.
 */
package com.app.model.protocol.bean;

public class RechargeBanner {
    private String title;
    private String description;
    private String image_url;
    private String icon_url;
    /**
     * Defaults to false. Its name differs from the is_selected used by Product and PaymentChannel,
     * so code handling all three cannot use a single accessor name.
     */
    private boolean is_select;

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
