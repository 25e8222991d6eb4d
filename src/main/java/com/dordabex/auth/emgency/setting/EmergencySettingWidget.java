/*
 * Shows the emergency contact list in a vertical RecyclerView, with an adapter built around the
 * presenter that getPresenter creates lazily. onCreateContent loads the layout and finds the list.
 * onAfterCreate then wires up the list and asks the presenter to load contacts. The presenter
 * reports changes back through updateEmptyState, which refreshes either the whole list or a single
 * row.
 */
package com.dordabex.auth.emgency.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import app.emergency2.EmergencyContactAdapter;
import app.emergency2.EmergencyContactPresenter;
import app.emergency2.EmergencyContactView;

import app.presenter2.BasePresenter;

public class EmergencySettingWidget extends BaseWidget implements EmergencyContactView {
    public RecyclerView mRecyclerView;
    public EmergencyContactAdapter mAdapter;
    public EmergencyContactPresenter mPresenter;

    public EmergencySettingWidget(Context context) {
        super(context);
    }

    public EmergencySettingWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EmergencySettingWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_emergency_setting);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        initRecyclerView();
        // Runs after initRecyclerView so that mAdapter exists before updateEmptyState can be
        // reached. Both steps use mPresenter without a null check, so getPresenter must already
        // have created it.
        mPresenter.loadContacts();
    }

    public final void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(null);
        // The adapter receives the same presenter instance the widget holds, so both work from one
        // shared presenter.
        mAdapter = new EmergencyContactAdapter(mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addViewAction() {

    }

    {
        new ClickListener() {
            @Override
            public void onViewClick(View view) {
                int i = view.getId();
                switch (i) {

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void updateEmptyState(boolean isEmpty, int position) {
        // Only position picks the refresh. With -1 every row is redrawn, and with any other value,
        // such as 3, only row 3 is redrawn.
        if (position == -1) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }



    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first call and reused afterwards, so every later call
        // returns the instance the adapter also holds.
        if (mPresenter == null) {
            mPresenter = new EmergencyContactPresenter(this);
        }
        return mPresenter;
    }


}
