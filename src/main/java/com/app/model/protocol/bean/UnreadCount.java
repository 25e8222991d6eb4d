/*
 * Carries unread counts split by kind, plus a flag for whether coupons are shown.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UnreadCount extends BaseProtocol {
    private int coupon_num;
    private int normal_num;
    private boolean show_coupon;
    private int system_num;
    /**
     * Stored as delivered, not computed: getTotal_num does not sum the coupon, normal and system
     * counts, so it can disagree with them.
     */
    private int total_num;

    public int getCoupon_num() {
        return coupon_num;
    }

    public int getNormal_num() {
        return normal_num;
    }

    public int getSystem_num() {
        return system_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public boolean isShow_coupon() {
        return show_coupon;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public void setNormal_num(int normal_num) {
        this.normal_num = normal_num;
    }

    public void setShow_coupon(boolean show_coupon) {
        this.show_coupon = show_coupon;
    }

    public void setSystem_num(int system_num) {
        this.system_num = system_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }



}
