/*
 * Shows device-check entries in a two-column grid. getPresenter lazily creates the
 * DeviceCheckPresenter with this widget as its view, onCreateContent inflates the layout and finds
 * the RecyclerView, and onAfterCreate wires that list to a DeviceCheckAdapter built from the same
 * presenter. The adapter is given the presenter field, so getPresenter must have run before
 * onAfterCreate.
 */
package com.module.checklist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.module.scan.R;

import app.devicecheck.DeviceCheckAdapter;
import app.devicecheck.DeviceCheckPresenter;
import app.devicecheck.DeviceCheckView;

import app.presenter2.BasePresenter;

public class CheckListWidget extends BaseWidget implements DeviceCheckView {


    public DeviceCheckPresenter presenter;
    public RecyclerView recyclerView;

    @Override
    public void addViewAction() {
    }

    @Override
    public BasePresenter getPresenter() {
        // The null check makes creation one-time, so repeated calls return the same presenter the
        // adapter holds.
        if (presenter == null) {
            presenter = new DeviceCheckPresenter(this);
        }
        return presenter;
    }


    public CheckListWidget(Context context) {
        super(context);
    }

    public CheckListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CheckListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_check_list);
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // With no item animator, item changes redraw in place without the default change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new DeviceCheckAdapter(presenter));
    }


}
