/*
 * Shows the coupon message list with pull-to-refresh and load-more, acting as the CouponView for a
 * CouponPresenter. Pull gestures go to the presenter, which fetches pages and then calls
 * setEmptyVisible to redraw and requestDataFinish to stop the spinners. The presenter is created
 * lazily by getPresenter and must exist before onCreateContent builds the adapter, because the
 * adapter reads items and counts from it. The first load shows progress and refreshes. Becoming
 * visible again while the presenter reports expired data scrolls to the top and refreshes.
 */
package coupon;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.util.Util;
import com.dordabex.message.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.presenter2.BasePresenter;
import app.callback.FragmentListener;

public class CouponFragment extends BaseFragment implements CouponView {
    public CouponPresenter presenter;
    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CouponAdapter adapter;
    public FragmentListener tracker;
    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoading() {
            presenter.loadMore();
        }

        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };

    /**
     * Acts as the single data-changed hook. It toggles the empty label, redraws every row, and
     * reports the presenter's unread count under the "coupon" key to the tracker if one was set.
     */
    public void setEmptyVisible(boolean visible) {
        setVisibility(R.id.tv_empty, visible);
        adapter.notifyDataSetChanged();
        if (tracker != null) {
            tracker.onUnreadCountChanged("coupon", presenter.getUnreadNum());
        }
    }

    public void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CouponPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_msg);
        super.onCreateContent(savedInstanceState);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.rv_fans);
        // With no item animator, the full notifyDataSetChanged redraws run without item change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false));
        adapter = new CouponAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean visibleToUser) {
        super.onFragmentVisibleChange(visibleToUser);
        if (presenter.isExpired() && visibleToUser) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getCoupons2().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            presenter.refresh();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (Util.isActivityUseable(activity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }
    public void setTracker(FragmentListener tracker) {
        this.tracker = tracker;
    }
}
