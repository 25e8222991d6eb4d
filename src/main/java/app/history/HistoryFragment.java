/*
 * Hosts the family history list: it creates the presenter lazily, builds the recycler list and
 * adapter, and reloads the family on every resume and every pull to refresh. When data arrives the
 * presenter calls notifyListChanged, which ends the refresh animation and redraws the list.
 */
package app.history;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.module.auth.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.presenter2.BasePresenter;

public class HistoryFragment extends BaseFragment implements HistoryView {

    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public HistoryPresenter presenter;

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused, so later calls return the same presenter the adapter and
        // refresh listener use.
        if(presenter == null)
            presenter = new HistoryPresenter(this);
        return presenter;
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history);
        super.onCreateContent(savedInstanceState);

        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.recyclerview);

        // With no item animator, single-row updates redraw without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new HistoryAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void notifyListChanged(int position) {

        // These views stay null until onCreateContent runs, so the checks let a presenter callback
        // arrive early without failing.
        if(refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        if(adapter != null && recyclerView != null) {
            // -1 means the whole list changed, which loadFamily sends after replacing the users;
            // any other value redraws only that row.
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }


    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFamily();
        }

        @Override
        public void onLoading() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen refetches the family without a pull.
        presenter.loadFamily();
    }

}
