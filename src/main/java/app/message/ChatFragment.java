/*
 * Shows a vertical chat list that supports pull to refresh and pull to load more. A presenter owns
 * the list and makes the requests, and an adapter reads items through that presenter. The
 * presenter is created lazily by getPresenter, and the adapter takes whatever the presenter field
 * holds when onCreateContent runs. A refresh runs on first load and again whenever the fragment
 * becomes visible after the presenter reports its data expired. The presenter reports back through
 * requestDataFinish, notifyItemChanged2 and showEmpty, and the last two also pass the unread count
 * to an optional listener.
 */
package app.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.util.Util;
import com.dordabex.message.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.callback.FragmentListener;
import app.presenter2.BasePresenter;

public class ChatFragment extends BaseFragment implements ChatView {

    public RecyclerView recyclerView;
    public PullRefreshLayout refreshLayout;
    public ChatPresenter presenter;
    public ChatListAdapter adapter;
    public FragmentListener listener;

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter on first call only, so every later call returns the same instance.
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
        recyclerView = findViewById(R.id.rv_fans);
        // Without an item animator, notifyItemChanged redraws a row in place instead of running
        // the default change animation.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps this exact reference, so if presenter is still null here, every later
        // getItemCount call on the adapter fails.
        adapter = new ChatListAdapter(presenter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Refreshes only when both conditions hold: the fragment became visible and the data is
        // expired. It first scrolls to the top, and only when the list has items, so the refreshed
        // rows are in view.
        if(presenter.isExpired() && visible) {
            if (recyclerView != null && adapter != null && presenter.getChatList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both pull states are ended because the finished request may have come from either a pull
        // down or a pull up. This is skipped when the activity is no longer usable or the layout
        // was never found.
        if (Util.isActivityUseable(activity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * A pull down reloads from the start, and a pull up asks the presenter for the next page.
     */
    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    @Override
    public void notifyItemChanged2(int position) {
        adapter.notifyItemChanged(position);
        if (listener != null) {
            // The "normal" tag is sent with the current unread count, because a single row change
            // may have marked a chat read.
            listener.onUnreadCountChanged("normal", presenter.getUnreadCount());
        }
    }

    @Override
    public void showEmpty(boolean if_empty) {
        // Toggles the empty text, then redraws every row, since the whole list may have been
        // replaced.
        setVisibility(R.id.tv_empty, if_empty);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onUnreadCountChanged("normal", presenter.getUnreadCount());
        }
    }

    /**
     * The listener may stay null; both callbacks above check for that before using it.
     */
    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }
}
