/*
 * Binds the presenter's coupon list to rows of a RecyclerView. Each row shows the description,
 * title, expiry text and an amount prefixed with the yuan sign, with the number drawn larger. A
 * click on a row hands that coupon's URL to the presenter. The adapter holds no list of its own:
 * the count and each item are read from the presenter when rows are bound.
 */
package coupon;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.app.model.protocol.bean.Coupon;
import com.dordabex.message.R;

import listener.ClickListener;
import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class CouponAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public CouponPresenter presenter;
    public ClickListener listener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // The row position is read from the clicked view's tag stored under the view's own id.
            // Rows that have no coupon or have an empty URL are ignored.
            Integer clickPosition = (Integer) v.getTag(v.getId());
            Coupon coupon = presenter.getCoupon(clickPosition);
            if (coupon != null && !TextUtils.isEmpty(coupon.getUrl())) {
                presenter.handleUrl(coupon.getUrl());
            }
        }
    };

    public CouponAdapter(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    public int getLayoutId() {
        return R.layout.item_coupon_msg;
    }

    public Spanned formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return new SpannableString("¥");
        }
        String formatValue = "¥" + amount;
        SpannableString ruleTitle = new SpannableString(formatValue);
        // For amount "25" the text is "¥25" and the span covers indices 1 to 3. Only the digits
        // are drawn at 40 dp, while the sign keeps the layout's text size.
        ruleTitle.setSpan(new AbsoluteSizeSpan(40, true), formatValue.indexOf(amount),
                formatValue.indexOf(amount) + amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ruleTitle;
    }

    @Override
    public int getItemCount() {
        return presenter.getCoupons2().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Coupon coupon = presenter.getCoupon(position);
        if (coupon == null) {
            return;
        }
        holder.setText(R.id.tv_description, coupon.getDescription());
        holder.setText(R.id.tv_title, coupon.getTitle());
        holder.setText(R.id.tv_expired_at_text, coupon.getExpired_at_text());
        holder.setText(R.id.tv_amount, formatAmount(coupon.getAmount()));
        holder.setClickListener(listener, position);
    }
}
