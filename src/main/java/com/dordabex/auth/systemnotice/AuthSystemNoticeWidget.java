/*
 * Shows a paged list of system messages with pull-to-refresh, an empty-state text and a VIP
 * prompt. onCreateContent inflates the layout and sets up a vertical RecyclerView whose adapter is
 * given the presenter. Pull gestures call the presenter's loadMore or reloadChats, and the
 * presenter reports back through updateList and requestDataFinish, which redraw the list and stop
 * the refresh spinners. onResume reloads the list and rechecks VIP state, and the open-VIP button
 * opens a products route through the presenter's view.
 */
package com.dordabex.auth.systemnotice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import auth.systemmsg.SystemMsgAdapter;
import auth.systemmsg.SystemMsgPresenter;
import auth.systemmsg.SystemMsgView;

import com.app.activity.BaseWidget;
import com.module.auth.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.presenter2.BasePresenter;

public class AuthSystemNoticeWidget
        extends BaseWidget
        implements SystemMsgView {

    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SystemMsgAdapter adapter;
    public SystemMsgPresenter presenter;

    public AuthSystemNoticeWidget(Context context) {
        super(context);
    }

    public AuthSystemNoticeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthSystemNoticeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the load-more gesture to presenter.loadMore and the pull-down gesture to
     * presenter.reloadChats; both end in requestDataFinish.
     */
    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoading() {
            presenter.loadMore();
        }

        @Override
        public void onRefresh() {
            presenter.reloadChats();
        }
    };

    @Override
    public void updateList(boolean isRefresh, int op) {
        setVisibility(R.id.tv_empty, isRefresh);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        setViewOnClick(R.id.tv_open_vip, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once and reused; the click listener, refreshVipTip and onResume read the presenter
        // field directly.
        if (presenter == null) {
            presenter = new SystemMsgPresenter(this);
        }
        return presenter;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (R.id.tv_open_vip == v.getId()) {
                // Opens the VIP products route through the presenter's view, passing true as the
                // second argument.
                presenter.getPresenterView().openUrl("url://m/products/vip",true);
            }
        }
    };

    /**
     * Tip and button are always shown or hidden together from presenter.isVip(); this runs on
     * creation and on every resume, so a change in VIP state shows when the widget comes back.
     */
    public void refreshVipTip() {
        if (presenter.isVip()) {
            setVisibility(R.id.tv_open_vip_tip, GONE);
            setVisibility(R.id.tv_open_vip, GONE);
        } else {
            setVisibility(R.id.tv_open_vip_tip, VISIBLE);
            setVisibility(R.id.tv_open_vip, VISIBLE);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        refreshVipTip();
    }

    @Override
    public void onCreateContent(){
        loadLayout(R.layout.widget_system_notice_auth);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the presenter field as it stands at this moment.
        adapter = new SystemMsgAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, not only when first shown.
        presenter.reloadChats();
        refreshVipTip();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both spinners are stopped whichever gesture started the request, since the widget does
        // not track which one did.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
    }
}
