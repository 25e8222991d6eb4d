/*
 * Shows the current fake-call settings (caller name, ringtone, call content and delay) and opens
 * editors for each or the fake call itself. The presenter reloads the configs on every resume and
 * returns them through onConfigsLoaded, which fills the right-hand labels. Before a setting list
 * opens, the current configs are stored in the presenter cache under "fake_call_configs", and the
 * key passed to openCallSettingList selects which list opens.
 */
package com.dordabex.fakecallsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.module.callpolice.R;

import app.fakecall2.FakeCallPresenter;
import app.fakecall2.FakeCallView;

import app.presenter2.BasePresenter;

public class FakeCallSettingWidget extends BaseWidget implements FakeCallView {

    public FakeCallPresenter presenter;

    public FakeCallSettingWidget(Context context) {
        super(context);
    }

    public FakeCallSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeCallSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new FakeCallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_fake_call_setting);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.rl_from) {
                // With no configs loaded yet, an empty string is passed as the current caller
                // name.
                presenter.getRouter().openFromPerson(presenter.getConfigs() == null ? "" : presenter.getConfigs().getName());
            } else if (v.getId() == R.id.rl_ring) {
                if (presenter.getConfigs() != null) {
                    // Skipped when configs are null, so the list opens without storing anything.
                    presenter.getCache().putValue("fake_call_configs", presenter.getConfigs());
                }
                presenter.getRouter().openCallSettingList("ring_and_shock");
            } else if (v.getId() == R.id.rl_content) {
                if (presenter.getConfigs() != null) {
                    presenter.getCache().putValue("fake_call_configs", presenter.getConfigs());
                }
                presenter.getRouter().openCallSettingList("call_content");
            } else if (v.getId() == R.id.rl_time) {
                if (presenter.getConfigs() != null) {
                    presenter.getCache().putValue("fake_call_configs", presenter.getConfigs());
                }
                presenter.getRouter().openCallSettingList("call_time");
            } else if (v.getId() == R.id.tv_send) {
                // Opening the fake call needs loaded configs; otherwise a toast is shown and
                // nothing opens.
                if (presenter.getConfigs() == null) {
                    showToast("伪装来电信息获取失败，请稍后再尝试");
                    return;
                }
                presenter.getRouter().openFakeCall(presenter.getConfigs());
            }
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_from, clickListener);
        setViewOnClick(R.id.rl_ring, clickListener);
        setViewOnClick(R.id.rl_content, clickListener);
        setViewOnClick(R.id.rl_time, clickListener);
        setViewOnClick(R.id.tv_send, clickListener);
    }

    @Override
    public void onConfigsLoaded(FakeCallConfigs configs) {
        // Null configs leave every label as it was.
        if (configs == null) {
            return;
        }
        setText(R.id.tv_from_right, configs.getName());
        // Ring and audio labels are only set when those entries exist, so a missing one keeps its
        // previous text.
        if (configs.getRing() != null) {
            setText(R.id.tv_ring_right, configs.getRing().getName());
        }

        if (configs.getAudio() != null) {
            setText(R.id.tv_content_right, configs.getAudio().getName());
        }

        setText(R.id.tv_time_right, configs.getDelay_name());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the labels after returning from any setting screen.
        presenter.loadConfigs();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 28 with RESULT_OK is handled; the "str" extra updates the caller label
        // only, not the presenter's configs, and data must be non-null in that case.
        if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("str");
            setText(R.id.tv_from_right, name);
        }
    }
}
