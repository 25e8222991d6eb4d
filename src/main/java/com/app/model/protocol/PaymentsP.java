package com.app.model.protocol;

/**
 * An order: url is a payment page to open (empty when the channel's SDK pays); result_url is
 * broadcast once the payment ends.
 */
public class PaymentsP extends BaseProtocol {
    private String url;
    private String result_url;

    public String getResult_url() {
        return result_url;
    }

    public String getUrl() {
        return url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
