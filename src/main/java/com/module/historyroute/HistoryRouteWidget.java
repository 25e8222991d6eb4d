/*
 * Inflates the history-route layout and supplies a footprint Wrapper as the presenter, created
 * once with this widget as its Host. No views are bound here, and addViewAction attaches no
 * listeners.
 */
package com.module.historyroute;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;

import app.footprint.wrapper.Wrapper;
import app.footprint.wrapper.Host;

import app.presenter2.BasePresenter;

public class HistoryRouteWidget extends BaseWidget implements Host {


    public Wrapper wrapper;

    @Override
    public void addViewAction() {
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call; later calls return the same Wrapper instance.
        if (wrapper == null) {
            wrapper = new Wrapper(this);
        }
        return wrapper;
    }


    public HistoryRouteWidget(Context context) {
        super(context);
    }

    public HistoryRouteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HistoryRouteWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_history_route);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }


}
