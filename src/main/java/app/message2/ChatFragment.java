package app.message2;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.util.Util;
import com.dordabex.message.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.presenter2.BasePresenter;

import app.callback.FragmentListener;

public class ChatFragment extends BaseFragment implements ChatListView{
    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ChatAdapter adapter;
    public ChatPresenter presenter;
    public FragmentListener listener;


    @Override
    public BasePresenter getPresenter() {
        // Created once and reused on later calls; the adapter in onCreateContent takes this same
        // field.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_msg);
        super.onCreateContent(savedInstanceState);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = ( RecyclerView) findViewById(R.id.rv_fans);
        // Without an item animator, rows redrawn by onItemChanged update in place without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ChatAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads on becoming visible only when the presenter reports expired data; the
        // recyclerView call is made only when rows exist.
        if (presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getChats5().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, which clears and refills the list.
        presenter.loadFirstPage();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Callbacks can arrive after the activity is gone; both refresh states end because either
        // gesture may be pending.
        if (Util.isActivityUseable(activity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }

        @Override
        public void onLoading() {
            // On the last page this ends after 200 ms without a request.
            presenter.loadMore();
        }
    };


    @Override
    public void showEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // Every list change also pushes the current unread total under the "system" key.
            listener.onUnreadCountChanged("system", presenter.getUnreadCount());
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
        if (listener != null) {
            listener.onUnreadCountChanged("system", presenter.getUnreadCount());
        }
    }
}
