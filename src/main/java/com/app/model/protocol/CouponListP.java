/*
 * Reply for one page of coupons plus an unread count, the same shape as ChatListP, with paging
 * from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Coupon;

import java.util.List;

public class CouponListP extends BaseProtocol {
    private List<Coupon> coupons;
    /**
     * Stored as sent; no method derives it from the coupons list.
     */
    private int total_unread_num;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getTotal_unread_num() {
        return total_unread_num;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setTotal_unread_num(int total_unread_num) {
        this.total_unread_num = total_unread_num;
    }
}
