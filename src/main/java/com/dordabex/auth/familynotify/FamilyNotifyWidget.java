/*
 * Shows family notifications as a top-to-bottom list. onCreateContent inflates the layout, sets up
 * the list and attaches an adapter built with the current presenter. getPresenter creates that
 * presenter once and then reuses it. The widget binds no click actions of its own.
 */
package com.dordabex.auth.familynotify;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import notice.FamilyNotifyAdapter;
import notice.FamilyNotifyPresenter;
import notice.FamilyNotifyView;

import app.presenter2.BasePresenter;

public class FamilyNotifyWidget extends BaseWidget implements FamilyNotifyView {

    public FamilyNotifyAdapter adapter;

    public FamilyNotifyPresenter presenter;

    public RecyclerView recyclerView;


    public FamilyNotifyWidget(@NonNull Context context) {
        super(context);
    }

    public FamilyNotifyWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyNotifyWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_faminly_notify);
        recyclerView = findViewById(R.id.recyclerview);
        // VERTICAL with reverseLayout false puts the first item at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter captures whatever the presenter field holds at this moment, so getPresenter
        // must have run before onCreateContent for rows to reach the presenter.
        adapter = new FamilyNotifyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once; later calls return the same instance.
        if (presenter == null)
            presenter = new FamilyNotifyPresenter(this);
        return presenter;
    }
}
