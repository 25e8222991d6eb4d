/*
 * Settings list for one fake-call option. The option is chosen by the string parameter: call time,
 * ringtone and vibration, or voice content. onAfterCreate reads that key, loads the stored configs
 * into the FakeCallVoicePresenter, sets the titles, asks for the voice list, and attaches a
 * RecyclerView whose adapter reads from the same presenter. The sound and vibration switches save
 * through the presenter, and a failed save sets the switch back without firing its listener. The
 * presenter reports list loads back through onListLoaded, which refreshes the adapter and, in
 * ring-and-shock mode, the switch states.
 */
package com.dordabex.settinglist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.callpolice.R;

import app.fakecall3.CallVoiceAdapter;
import app.fakecall3.FakeCallVoicePresenter;
import app.fakecall3.FakeCallVoiceView;

import app.presenter2.BasePresenter;

import audio.AudioPlayer;

public class SettingListWidget extends BaseWidget implements FakeCallVoiceView {
    public FakeCallVoicePresenter presenter;

    public RecyclerView recyclerView;
    public CallVoiceAdapter adapter;
    public SwitchButton shockSwitch, soundSwitch;
    /**
     * Every user toggle is sent to the presenter with type "sound". That string must match the
     * type checked in onSettingSaveFailed.
     */
    public CompoundButton.OnCheckedChangeListener soundListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.saveSwitch(isChecked, "sound");
        }
    };
    public CompoundButton.OnCheckedChangeListener shockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.saveSwitch(isChecked, "shock");
        }
    };

    /**
     * Closes the screen only for taps on the top-left view. Other view ids are ignored.
     */
    public ClickListener closeClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    public SettingListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingListWidget(Context context) {
        super(context);
    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void onUpdateError(String message) {
        showToast(message);
    }

    @Override
    public void onSettingSaved(boolean checked, String type) {

    }

    /**
     * Sets the switch back to the value the presenter supplies without firing its listener. Firing
     * it would send another save request and could loop on repeated failures.
     */
    @Override
    public void onSettingSaveFailed(boolean checked, String type) {
        if ("sound".equals(type)) {
            soundSwitch.setCheckedImmediatelyNoEvent(checked);
        } else if ("shock".equals(type)) {
            shockSwitch.setCheckedImmediatelyNoEvent(checked);
        }
    }

    @Override
    public void onDownloadComplete() {

    }

    @Override
    public void onDownloadFailed() {

    }

    /**
     * The adapter can still be null if the list loads before setupRecyclerView runs. The adapter
     * reads the presenter when it is attached, so nothing is lost. Switch states come from the
     * response only in ring-and-shock mode, where a value of 1 means on. They are set without
     * events so loading does not trigger a save.
     */
    @Override
    public void onListLoaded(boolean isCalOk) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if ("ring_and_shock".equals(presenter.getCurrentKey())) {
            soundSwitch.setCheckedImmediatelyNoEvent(presenter.getVoiceListResponse().getSound() == 1);
            shockSwitch.setCheckedImmediatelyNoEvent(presenter.getVoiceListResponse().getShock() == 1);
        }
    }

    @Override
    public void addViewAction() {
        soundSwitch.setOnCheckedChangeListener(soundListener);
        shockSwitch.setOnCheckedChangeListener(shockListener);
        setViewOnClick(R.id.view_top_left, closeClickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new FakeCallVoicePresenter(this);
        }
        return presenter;
    }

    /**
     * Maps the mode key to the title, list heading and bottom tip. Any unknown key leaves all
     * three empty, and ring-and-shock has no tip.
     */
    public void applyMode(String currentKey) {
        setText(R.id.txt_top_center, "call_time".equals(currentKey) ? "来电时间" :
                "ring_and_shock".equals(currentKey) ? "铃声和震动" :
                        "call_content".equals(currentKey) ? "来电语音内容" : "");
        setText(R.id.tv_list_title, "call_time".equals(currentKey) ? "选择来电时间" :
                "ring_and_shock".equals(currentKey) ? "选择铃声" :
                        "call_content".equals(currentKey) ? "选择语音内容" : "");
        setText(R.id.tv_bottom_tip, "call_time".equals(currentKey) ? "设置来电时间后请不要关闭App，不要按home键返回桌面，不要锁屏，否则会接收不到伪装来电哦~" :
                "ring_and_shock".equals(currentKey) ? "" :
                        "call_content".equals(currentKey) ? getString(R.string.app_name) + "APP为您贴心录制了适用各种场景的语音内容，请根据您的需要选择合适的语音。" : "");
    }

    /**
     * Turning off the item animator stops change animations when notifyDataSetChanged refreshes
     * rows. The adapter is given the presenter, which supplies the list data.
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        adapter = new CallVoiceAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // With no parameter nothing is loaded and no adapter is attached, so the screen stays
        // empty. The stored configs must be set on the presenter before loadVoices so the list can
        // use them. The switch container is shown only for ring-and-shock.
        String paramStr = getParamStr();
        if (!TextUtils.isEmpty(paramStr)) {
            FakeCallConfigs fakeCallConfigs = (FakeCallConfigs) presenter.getDataManager().getStoredValue("fake_call_configs", true);
            presenter.setConfig(fakeCallConfigs);
            applyMode(paramStr);
            presenter.loadVoices(paramStr);
            if ("ring_and_shock".equals(paramStr)) {
                setVisibility(R.id.ll_switch_container, View.VISIBLE);
            }
            setupRecyclerView();
        }
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_call_time);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        shockSwitch = findViewById(R.id.sb_shock);
        soundSwitch = findViewById(R.id.sb_ring);
        recyclerView = findViewById(R.id.recyclerView);


    }




    /**
     * Stops the shared audio player so a voice preview started from the list does not keep playing
     * after the screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().stop();
    }
}
