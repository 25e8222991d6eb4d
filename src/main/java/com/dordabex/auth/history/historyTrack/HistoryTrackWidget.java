/*
 * Shows a pull-to-refresh list of the passed-in user's entries, backed by a FootprintPresenter
 * that is created lazily. onCreateContent builds the list and hands the presenter to the adapter.
 * onAfterCreate binds the User page parameter and requests data. Pull gestures call refresh or
 * loadMore, and both data callbacks stop the refresh indicator.
 */
package com.dordabex.auth.history.historyTrack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.module.auth.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.view.BaseView;
import listener.ClickListener;
import app.footprint.FootprintHelper;
import app.footprint.FootprintPresenter;
import app.footprint.FootprintView;
import app.footprint.TrackAuthAdapter;
import app.presenter2.BasePresenter;

public class HistoryTrackWidget extends BaseWidget implements FootprintView {

    public FootprintPresenter presenter;

    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TrackAuthAdapter adapter;

    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 下拉刷新
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            // 上拉加载更多
            presenter.loadMore();
        }
    };
    /**
     * Set in setWidgetView by casting the given view to FootprintView. onAfterCreate passes it to
     * bindUser, so setWidgetView must already have run with a FootprintView, or the cast throws
     * ClassCastException.
     */
    public FootprintView widgetView;

    public HistoryTrackWidget(Context context) {
        super(context);
        new ClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        };
    }

    public HistoryTrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        };
    }

    public HistoryTrackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        };
    }

    @Override
    public void addViewAction() {
        // refreshLayout is only assigned in onCreateContent, so this must run after it.
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Creates the presenter once and returns the same instance afterwards. onCreateContent passes
     * the field to the adapter as it is at that moment, so the presenter should exist by then.
     */
    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new FootprintPresenter(this);
        }
        return presenter;
    }

    /**
     * The page parameter is cast to User, so a parameter of another type throws
     * ClassCastException. The user is bound before the first refresh is requested.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // 接收上个页面传递过来的user数据
        User user = (User) getParam();

        // 绑定数据
        presenter.bindUser(widgetView, user);


        // 获取轨迹列表
        presenter.refresh();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_history_track_auth);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.recyclerview);
        // Item更新时不播放动画
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrackAuthAdapter(presenter);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyItemChanged(int position) {
        if (null != refreshLayout)
            refreshLayout.refreshComplete();
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != refreshLayout)
            refreshLayout.refreshComplete();
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        widgetView = (FootprintView) view;
    }

    @Override
    public void setUser(User user) {
        // 显示用户数据
        FootprintHelper.showUser(this, user);
    }
}
