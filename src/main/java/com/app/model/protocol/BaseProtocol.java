package com.app.model.protocol;

import com.app.model.protocol.bean.Recharge;

/**
 * Common reply fields: the message to show (error_reason), a sub-code (error_code), the recharge
 * offer sent with -401/-402, the page to open after success (redirect_url), and the paging of list
 * replies. expired_at (seconds) is when a list's first page goes stale.
 */
public class BaseProtocol extends CoreProtocol {
    private String error_reason;
    private int error_code;
    private long expired_at;
    private Recharge recharge;
    private String redirect_url;
    private int current_page;
    private int total_page;

    public int getCurrent_page() {
        return current_page;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isErrorNone() {
        return getError() == 0;
    }

    /**
     * A reply without paging (current_page 0) counts as a first page too.
     */
    public boolean isFirstPage() {
        return current_page <= 1;
    }

    /**
     * True once the current page reaches total_page, and so also for a reply without paging.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    public boolean isSuccess() {
        return isErrorNone();
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
