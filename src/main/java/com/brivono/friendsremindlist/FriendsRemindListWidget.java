/*
 * Shows a pull-to-refresh, paged list of reminders for the user passed in as the widget's
 * parameter. Refresh and load-more gestures are forwarded to the presenter, on which the adapter
 * is also built, and the presenter reports back through showListState and requestDataFinish. A tip
 * view, shown when showListState reports no fence, opens the location reminder for the presenter's
 * user.
 */
package com.brivono.friendsremindlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.module.careperson.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.bravatro.kiwi.dialog.RechargeDialog;

import app.presenter2.BasePresenter;

import app.remind.RemindAdapter;
import app.remind.RemindPresenter;
import app.remind.RemindView;

public class FriendsRemindListWidget extends BaseWidget implements RemindView {
    /**
     * Created lazily in getPresenter; the listeners and onAfterCreate call it without a null
     * check.
     */
    public RemindPresenter presenter;
    public RecyclerView recyclerView;
    public PullRefreshLayout refreshLayout;
    public RemindAdapter adapter;

    public FriendsRemindListWidget(Context context) {
        super(context);
    }

    public FriendsRemindListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsRemindListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        this.loadLayout(R.layout.widget_friends_remind_list);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.prl);
    }


    /**
     * Load-more asks the presenter for the next page and pull-down restarts with refresh; the end
     * of either arrives through requestDataFinish.
     */
    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {

        @Override
        public void onLoading() {
            presenter.loadNextPage();
        }

        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();

            if (id == R.id.tv_no_location_tip) {
                // Passes the id of the presenter's getUser3 user, turned into a string.
                presenter.getPresenterView().openLocationRemind("" + presenter.getUser3().getId());
            }
        }
    };
    /**
     * VIP users go straight to the location reminder; anyone else gets the recharge dialog, opened
     * with null recharge data.
     */
    public void queryOrRecharge() {
        if (presenter.getUser2().isVip()) {
            presenter.getPresenterView().openLocationRemind("" + presenter.getUser3().getId());
        } else {
            // 打开充值
            RechargeDialog dialog = new RechargeDialog(getContext());
            dialog.setRechargeData(null);
            dialog.show();
        }
    }

    @Override
    public void addViewAction() {
        // 设置界面显示
        ((BaseActivity) getActivity()).setTitle(((User) getParam()).getShowName());

        setViewOnClick(R.id.tv_no_location_tip, clickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (this.presenter == null) {
            presenter = new RemindPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        User user = (User) this.getParam();
        if (user == null) {
            // finish() does not leave this method by itself, so return right after it.
            this.finish();
            return;
        }

        // The presenter must know the user before the adapter is built and the first refresh runs.
        presenter.setUser(user);

        // With no item animator, the full notifyDataSetChanged in showListState redraws the rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RemindAdapter(presenter);
        recyclerView.setAdapter(adapter);

        presenter.refresh();
    }

    @Override
    public void showListState(boolean empty, boolean isFence) {
        // The empty text follows the empty flag, the location tip shows only when isFence is
        // false, and every call redraws the whole list.
        setVisibility(R.id.tv_empty, empty);
        setVisibility(R.id.tv_no_location_tip, !isFence);
        adapter.notifyDataSetChanged();
    }

    // 刷新结束（loadMore或refresh回调结束）
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both indicators are stopped because this one callback ends either a load-more or a
        // refresh.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
    }
}
