/*
 * Describes a recharge offer: buttons, products, banners, payment channels and a free experience,
 * along with balance text, a url, a description, an icon and content. type selects how the
 * recharge is shown and is tested by the isRecharge* methods. product_type is compared with the
 * PRODUCT_* strings to tell diamond offers apart.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import java.util.List;

public class Recharge {
    /**
     * Product type values matched against product_type; isRechargeAndroidDiamond compares with
     * PRODUCT_DIAMOND.
     */
    public static String PRODUCT_DIAMOND = "diamond";
    public static String PRODUCT_VIP = "vip";

    /**
     * Each list keeps the reference given to its setter and reads null until set.
     */
    private List<Button> buttons;
    private List<Product> products;
    private List<RechargeBanner> banners;
    private String balance_amount_text;
    private String type;
    private String recharge_url;
    private String description;
    private String product_type;
    private String icon;
    private String content;
    private List<PaymentChannel> payment_channels;
    private boolean is_more;
    private FreeExperience free_experience;
    private String fee_fr;


    public String getBalance_amount_text() {
        return balance_amount_text;
    }

    public List<RechargeBanner> getBanners() {
        return banners;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public FreeExperience getFree_experience() {
        return free_experience;
    }

    public String getIcon() {
        return icon;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public String getProduct_type() {
        return product_type;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public String getType() {
        return type;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public boolean isRechargeAndroidDiamond() {
        // True only when type is "app_popup" and product_type equals "diamond". Calling equals on
        // the constant makes a null product_type give false rather than an exception. For example,
        // type "web" with product_type "diamond" gives false.
        return isRechargeAppPopup() && PRODUCT_DIAMOND.equals(product_type);
    }

    public boolean isRechargeWeb() {
        // The empty check returns false for null or "" before comparing. The three type checks
        // match distinct values, "web", "app_popup" and "normal", so at most one of them is true,
        // and any other type makes all three false.
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return "web".equals(type);
        }
    }

    public boolean isRechargeAppPopup() {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return "app_popup".equals(type);
        }
    }

    public boolean isRechargeNormalWeb() {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return "normal".equals(type);
        }
    }

    public void setBalance_amount_text(String balance_amount_text) {
        this.balance_amount_text = balance_amount_text;
    }

    public void setBanners(List<RechargeBanner> banners) {
        this.banners = banners;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFee_fr(String fee_fr) {
        this.fee_fr = fee_fr;
    }

    public void setFree_experience(FreeExperience free_experience) {
        this.free_experience = free_experience;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public void setType(String type) {
        this.type = type;
    }

}
