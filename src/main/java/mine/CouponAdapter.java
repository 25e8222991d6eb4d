/*
 * Binds the presenter's coupons to list rows, showing each one's title, description, amount,
 * corner mark and expiry text. One CountDownTimer per bound position rewrites the expiry text
 * every second until the coupon expires. Timers live in countdownTimers, keyed by adapter
 * position. Binding replaces a position's timer, recycling removes it, and cancelTimers stops them
 * all. A click looks up the coupon by its position and passes the coupon's url to the presenter.
 */
package mine;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.app.model.protocol.bean.Coupon;
import com.module.person.R;

import java.util.Enumeration;
import java.util.Hashtable;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;
import app.util.TimeFormatter;

public class CouponAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public MinePresenter presenter;
    /**
     * Maps an adapter position to the timer started when that position was bound, so the timer can
     * be cancelled on rebind, recycle or cancelTimers.
     */
    public Hashtable<Integer, CountDownTimer> countdownTimers;

    public CouponAdapter(MinePresenter presenter) {
        this.presenter = presenter;
        this.countdownTimers = new Hashtable<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_person_coupon_msg;
    }

    /**
     * Prefixes the amount with the currency sign and enlarges only the digits to 26dp. For "12.5"
     * the text is "¥12.5" and the span covers indices 1 to 5. An empty or null amount yields just
     * "¥".
     */
    public Spanned formatAmount(String amount) {
        Spanned result;
        if (!TextUtils.isEmpty(amount)) {
            String showAmount = "¥" + amount;
            SpannableString sp = new SpannableString(showAmount);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(26, true);
            sp.setSpan(sizeSpan, showAmount.indexOf(amount), showAmount.indexOf(amount)
                    + amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            result = sp;
        } else {
            result = new SpannableString("¥");
        }
        return result;
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Uses the holder's layout position as the key, matching the position used when its timer
        // was stored in onBindViewHolder.
        CountDownTimer timer = countdownTimers.remove(holder.getLayoutPosition());
        if (timer != null) timer.cancel();
    }

    /**
     * 取消所有倒计时
     */
    public void cancelTimers() {
        if (countdownTimers == null) return;
        Enumeration<CountDownTimer> countDownTimerEnumeration = countdownTimers.elements();
        while (countDownTimerEnumeration.hasMoreElements()) {
            CountDownTimer countDownTimer = countDownTimerEnumeration.nextElement();
            countDownTimer.cancel();
        }
        // Clearing after cancelling leaves no finished timers behind, so the next bind starts
        // fresh ones.
        countdownTimers.clear();
    }

    private class CouponCountdownTimer extends CountDownTimer {

        private final RecyclerViewHolder holder;

        CouponCountdownTimer(long millisInFuture, long countDownInterval, RecyclerViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (holder.getView(R.id.tv_expired_at_text) != null) {
                // The text change is posted to the view's queue rather than made inside onTick
                // directly.
                holder.getView(R.id.tv_expired_at_text).post(new CountdownTickRunnable(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // do nothing
        }

        private class CountdownTickRunnable implements Runnable {

            private final long millis;

            CountdownTickRunnable(long millis) {
                this.millis = millis;
            }

            @Override
            public void run() {
                // Converts milliseconds to whole seconds before formatting, for example 90500
                // becomes 90, and passes an empty second argument.
                holder.setText(R.id.tv_expired_at_text, TimeFormatter.format(millis / 1000, ""));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A missing coupon list counts as zero rows.
        return presenter.getCoupons() == null ? 0 : presenter.getCoupons().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Coupon coupon = presenter.getCoupon(position);
        if (coupon == null) {
            return;
        }
        // The corner mark is visible only when status is 0.
        holder.setVisible(R.id.iv_corner_mark, coupon.getStatus() == 0);
        holder.setText(R.id.tv_description, coupon.getDescription());
        holder.setText(R.id.tv_title, coupon.getTitle());
        // Static expiry text is set first. A running timer then overwrites it on each tick.
        holder.setText(R.id.tv_expired_at_text, coupon.getExpired_at_text());
        holder.setText(R.id.tv_amount, formatAmount(coupon.getAmount()));
        holder.setClickListener(clickListener, position);

        // expired_at is in seconds, and the current time is truncated to seconds before the
        // difference is turned back into milliseconds. For example, expired_at = now + 120 gives
        // surplus 120000, ticking every 1000 ms.
        long surplus = (coupon.getExpired_at() - System.currentTimeMillis() / 1000) * 1000;
        // Any earlier timer for this position is removed and cancelled first, so two timers never
        // write to the same row.
        CountDownTimer oldTimer = countdownTimers.remove(position);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // A coupon already expired (surplus 0 or less) gets no timer and keeps its static text.
        if (surplus > 0) {
            countdownTimers.put(position, new CouponCountdownTimer(surplus, 1000, holder));
            countdownTimers.get(position).start();
        }
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // The position is read from the tag stored under the clicked view's own id. A missing
            // tag would throw when unboxed to int.
            int position = (int) v.getTag(v.getId());
            Coupon coupon = presenter.getCoupon(position);
            if (coupon != null && !TextUtils.isEmpty(coupon.getUrl())) {
                presenter.handleUrl(coupon.getUrl());
            }
        }
    };
}
