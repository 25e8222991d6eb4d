/*
 * Screen contract the coupon presenter drives: base view plus empty-state toggle.
 */
package coupon;

import app.view.BaseView;

public interface CouponView extends BaseView {
    void setEmptyVisible(boolean visible);
}
