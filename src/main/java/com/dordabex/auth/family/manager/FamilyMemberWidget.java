/*
 * Shows the family's members as a vertical list with pull-to-refresh, and asks for confirmation
 * before a member operation is sent again. onCreateContent inflates the layout and finds the list
 * and refresh views. onAfterCreate then attaches the adapter and asks the presenter to load the
 * family. The presenter answers through setEmptyState, which ends any refresh in progress and
 * redraws either the whole list or one row. The presenter is created lazily in getPresenter, but
 * onAfterCreate and initRecyclerView read the field directly, so they depend on getPresenter
 * having run first.
 */
package com.dordabex.auth.family.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import app.dialog.MessageDialog;

import family.member.FamilyMemberAdapter;
import family.member.FamilyPresenter;
import family.member.FamilyView;

import app.presenter2.BasePresenter;

public class FamilyMemberWidget extends BaseWidget implements FamilyView {

    public RecyclerView recyclerView;
    public FamilyMemberAdapter adapter;
    public FamilyPresenter presenter;
    public PullRefreshLayout refreshLayout;

    public FamilyMemberWidget(@NonNull Context context) {
        super(context);
    }

    public FamilyMemberWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyMemberWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_member);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.prl);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        initRecyclerView();
        // The load starts only after initRecyclerView has set the adapter, so the presenter's
        // callback always finds a list to update.
        presenter.loadFamily();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyItemChanged redraws a row in place instead of cross-fading
        // it.
        recyclerView.setItemAnimator(null);
        // The adapter gets the same presenter the widget uses, so rows and widget act on shared
        // state.
        recyclerView.setAdapter(adapter = new FamilyMemberAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        // Pulling the list down calls the listener, which reloads the family; the presenter's
        // reply then comes back through setEmptyState.
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void setEmptyState(boolean show, int position) {
        // The null check lets this callback run even if the refresh layout was never bound.
        if (refreshLayout != null)
            refreshLayout.refreshComplete();
        // Position -1 means the whole data set changed; any other value redraws only that row, so
        // position 3 refreshes just the fourth row.
        if (position == -1)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyItemChanged(position);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new FamilyPresenter(this);
        return presenter;
    }

    @Override
    public void showOperationError(final String message, final int position) {
        MessageDialog dialog = new MessageDialog(getContext(), "重要操作提醒", message, "",
                new MessageDialog.Callback() {
                    @Override
                    public void onConfirm(String extra, String extra2) {
                        // On confirm, the operation is sent again with code 1 for the same row
                        // position the error was reported for.
                        presenter.operateMember(1,  position);
                    }

                    @Override
                    public void onCancel(String extra) {

                    }
                });
        dialog.show();
    }

    public PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the same way onAfterCreate does; the spinner stops when setEmptyState calls
            // refreshComplete.
            presenter.loadFamily();
        }

        @Override
        public void onLoading() {

        }
    };


    ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
        }
    };
}
