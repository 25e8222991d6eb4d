/*
 * Loads the coupon list page by page through the chat API and keeps it in memory for the adapter.
 * It also takes coupons pushed over the event bus under the "coupon" event. The last successful
 * response is reused as the request argument for the next fetch, and refresh first nulls that
 * response's coupons. Every result passes through one callback, which stops the view's spinners,
 * replaces or extends the list and reports through setEmptyVisible. The bus registration made in
 * the constructor is undone in onDestroy.
 */
package coupon;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFacade;
import app.api.ChatApi;
import app.presenter2.ProtocolPresenter;
import app.push.ChatEventListener;
import app.push.EventBus2;
import app.view.BaseView;

public class CouponPresenter extends ProtocolPresenter implements ChatEventListener {
    public CouponView view;
    public CouponListP response;
    public List<Coupon> coupons;
    public ChatApi model;
    public int unreadNum = 0;
    public RequestDataCallback<CouponListP> callback = new RequestDataCallback<CouponListP>() {

        @Override
        public void dataCallback(CouponListP object) {
            // This runs before any check, so the refresh and load-more indicators stop even when
            // the result is rejected or carries an error.
            view.requestDataFinish();
            if (handleProtocol(object, true)) {
                if (object.getError() == 0) {
                    // A first page (refresh(); the first show may ask twice) replaces the list
                    // instead of being appended.
                    if (object.isFirstPage()) {
                        coupons.clear();
                    }
                    response = object;
                    unreadNum = response.getTotal_unread_num();
                    if (object.getCoupons() != null) {
                        coupons.addAll(object.getCoupons());
                    }
                    view.setEmptyVisible(coupons.isEmpty());
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    public CouponPresenter(CouponView view) {
        this.view = view;
        coupons = new ArrayList<>();
        response = new CouponListP();
        model = ApiFacade.getChatApi();
        EventBus2.getInstance().register(CouponPresenter.class, "coupon", false, this);
    }

    public void refresh() {
        response.setCoupons(null);
        model.fetchCouponList(response, callback);
    }

    public Coupon getCoupon(int position) {
        // Out-of-range positions such as -1 or size() return null, which callers treat as nothing
        // to show or open.
        if (coupons != null && position >= 0 && position < coupons.size()) {
            return coupons.get(position);
        }
        return null;
    }

    public List<Coupon> getCoupons2() {
        return coupons;
    }

    public void loadMore() {
        if (response.isLastPaged()) {
            // When there is no further page, no request is sent and the spinner is stopped 200 ms
            // later instead.
            finishRefreshDelayed();
        } else {
            model.fetchCouponList(response, callback);
        }
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void finishRefreshDelayed() {
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void onProgress(int progress) {

    }

    @Override
    public void onMessages(String event, final List msg) {
        if ("coupon".equals(event)) {
            // Pushed coupons go to the front of the list and each one counts as unread. For
            // example, 3 pushed coupons with 2 already unread give 5.
            coupons.addAll(0, msg);
            unreadNum = unreadNum + msg.size();
            view.setEmptyVisible(coupons.isEmpty());
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(CouponPresenter.class);
    }
}
