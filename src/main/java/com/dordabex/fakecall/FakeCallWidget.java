/*
 * Shows a simulated incoming call: an optional delay countdown, then vibration and a looping
 * ringtone, and after answering a single play of the call audio with an elapsed-time counter.
 * Ringtone and audio files are fetched by the lazily created FakeCallDownloader only when their
 * cache file is missing, and onDownloadSuccess can start a ring whose file arrived late.
 * callStage, callTimer and the vibrating flag are the shared state that the click handlers, the
 * timers and the download callback check before acting. onDestroy cancels both timers, stops
 * vibration and releases the audio player.
 */
package com.dordabex.fakecall;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.util.VirateUtil;
import com.module.callpolice.R;

import app.fakecall.DownloadCallback;
import app.fakecall.FakeCall;
import app.fakecall.FakeCallAdapter;
import app.fakecall.FakeCallDownloader;

import listener.ClickListener;

import app.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import audio.AudioPlayer;

import app.presenter2.BasePresenter;

public class FakeCallWidget extends BaseWidget implements DownloadCallback {

    public GridView menuGrid;
    public TextView timeText;

    /**
     * Parallel to menuLabels by index; getAdapter reads both arrays with the same index, so they
     * must keep equal length and order.
     */
    public int[] menuIcons = new int[]{R.mipmap.icon_mute, R.mipmap.icon_call_keyboard, R.mipmap.icon_hand_free,
            R.mipmap.icon_add_call, R.mipmap.icon_record, R.mipmap.icon_address_book};
    public String[] menuLabels = new String[]{"静音", "拨号键盘", "免提", "添加通话", "录音", "通讯录"};

    public CountDownTimer startCountDown;
    /**
     * Set to 1 once the phone is "ringing", either at once when the delay is zero or when the
     * start countdown finishes; onDownloadSuccess only plays the ring when this is 1.
     */
    public int callStage;
    /**
     * Thirty minutes in milliseconds; the answered-call timer runs for this long and derives the
     * elapsed time from it.
     */
    public long callDuration = 30 * 60 * 1000;
    public CountDownTimer callTimer;
    public FakeCallDownloader presenter;
    /**
     * Sliding window of the last three tap times used by handleRapidTapExit; zeros mean "no tap
     * yet".
     */
    public long[] tapTimes = new long[3];

    public FakeCallWidget(Context context) {
        super(context);
    }

    public FakeCallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeCallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FakeCallAdapter getAdapter() {
        List<FakeCall> fakeCallList = new ArrayList<>();
        for (int i = 0; i < menuLabels.length; i++) {
            FakeCall fakeCall = new FakeCall(false, menuLabels[i], menuIcons[i]);
            fakeCallList.add(fakeCall);
        }

        return new FakeCallAdapter(getContext(), fakeCallList);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and cached, so the configs set in onAfterCreate and the calls from timers
        // and callbacks all reach the same downloader.
        if (presenter == null) {
            presenter = new FakeCallDownloader(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_facke_call);
        menuGrid = findViewById(R.id.gv_menu);
        timeText = findViewById(R.id.tv_time);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        menuGrid.setAdapter(getAdapter());
        // Reads presenter directly, so getPresenter must already have run; the widget param is
        // expected to be a non-null FakeCallConfigs.
        FakeCallConfigs fakeCallConfigs = (FakeCallConfigs) getParam();

        presenter.setConfigs(fakeCallConfigs);

        // Downloads only when no cached file exists for the URL; a cached ring or audio is played
        // straight from getCachePath.
        if (fakeCallConfigs.getRing() != null && !new File(presenter.getCachePath(fakeCallConfigs.getRing().getUrl())).exists()) {
            presenter.download(fakeCallConfigs.getRing().getUrl());
        }

        if (fakeCallConfigs.getAudio() != null && !new File(presenter.getCachePath(fakeCallConfigs.getAudio().getUrl())).exists()) {
            presenter.download(fakeCallConfigs.getAudio().getUrl());
        }
        setText(R.id.tv_name, fakeCallConfigs.getName());
        // Zero delay skips the countdown and does inline what the countdown's onFinish does.
        if (fakeCallConfigs.getDelay() == 0) {
            callStage = 1;
            if (presenter.getConfigs().getShock() == 1) {
                startVibrate();
            }
            setVisibility(R.id.rl_start, View.GONE);
            setVisibility(R.id.ctl_content, View.VISIBLE);
            //播放铃声
            if (presenter.getConfigs().getSound() == 1 && fakeCallConfigs.getRing() != null) {
                AudioPlayer.getInstance().play(presenter.getCachePath(fakeCallConfigs.getRing().getUrl()), true, null);
            }
        } else {
            startCountdown(fakeCallConfigs.getDelay());
        }
    }

    // Three taps within one second close the screen
    public final void handleRapidTapExit() {
        // Shifts the window left and appends the newest time, e.g. taps at 1000, 1400 and 1800 ms
        // leave tapTimes[0] = 1000, which is at least 1800 - 1000, so the screen finishes.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (tapTimes[0] >= SystemClock.uptimeMillis() - 1000) {
            // Cleared so zeros, not old taps, fill the window and the check cannot fire again from
            // stale times.
            tapTimes = new long[3];
            finish();
        }
    }

    public AdapterView.OnItemClickListener menuItemClickListener = (new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    });

    public View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_start) {
                handleRapidTapExit();
            }
        }
    };

    public ClickListener actionClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_hangup) {
                finish();
            } else if (v.getId() == R.id.tv_answer) {
                // Answering stops the vibration started by startVibrate when shock is enabled.
                if (presenter.getConfigs().getShock() == 1) {
                    stopVibrate();
                }
                answerCall();
            } else if (v.getId() == R.id.tv_setting) {
                presenter.getRouter().openFakeCallSetting();
            }
        }
    };


    public boolean vibrating;
    /**
     * Hides the answer button so it cannot be pressed again, stops the looping ringtone before the
     * call audio plays once, and starts the elapsed timer only if none exists.
     */
    public final void answerCall() {
        setVisibility(menuGrid, View.VISIBLE);
        setVisibility(R.id.tv_answer, View.GONE);
        AudioPlayer.getInstance().stop();
        if (presenter.getConfigs().getAudio() != null) {
            AudioPlayer.getInstance().playOnce(presenter.getCachePath(presenter.getConfigs().getAudio().getUrl()), null);
            AudioPlayer.getInstance().start();
        }
        if (callTimer == null) {
            callTimer = new CountDownTimer(callDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed seconds are the total minus what remains, e.g. 1,795,000 ms left of
                    // 1,800,000 gives 5.
                    setText(timeText, "" + TimeFormatter.formatSeconds((callDuration - millisUntilFinished) / 1000));
                }

                @Override
                public void onFinish() {
                }
            };
            callTimer.start();
        }
    }

    public final void startCountdown(int delay) {
        setText(R.id.tv_start_tip, getString(R.string.fake_callstart_tip, delay));
        if (startCountDown == null) {
            // Runs one second longer than the delay; each tick shows the remaining milliseconds
            // divided by 1000 with integer division. The null check keeps a second call from
            // starting another timer.
            startCountDown = new CountDownTimer((delay + 1) * 1000, 1000) {
                @Override
                public void onTick(long timeSecond) {
                    setText(R.id.tv_start_num, "" + timeSecond / 1000);
                }

                @Override
                public void onFinish() {
                    callStage = 1;
                    if (presenter.getConfigs().getShock() == 1) {
                        startVibrate();
                    }
                    setVisibility(R.id.ctl_content, View.VISIBLE);
                    setVisibility(R.id.rl_start, View.GONE);
                    if (presenter.getConfigs().getSound() == 1 && presenter.getConfigs().getRing() != null) {
                        AudioPlayer.getInstance().play(presenter.getCachePath(presenter.getConfigs().getRing().getUrl()), true, null);
                    }
                }
            };
            startCountDown.start();
        }
    }

    //开始震动
    public final void startVibrate() {
        // The flag lets stopVibrate cancel only when a vibration was started and makes repeated
        // stop calls harmless.
        vibrating = true;
        long[] pattern = {100, 200, 300, 400};
        VirateUtil.vibrate(getActivity(), pattern, 2);
    }

    //结束震动
    public final void stopVibrate() {
        if (vibrating) {
            vibrating = false;
            VirateUtil.virateCancle(getActivity());
        }
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_hangup, actionClickListener);
        setViewOnClick(R.id.tv_answer, actionClickListener);
        setViewOnClick(R.id.tv_setting, actionClickListener);
        setViewOnClick(R.id.rl_start, startClickListener);
        menuGrid.setOnItemClickListener(menuItemClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers are cancelled and cleared so a tick or onFinish cannot run against a destroyed
        // widget.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (startCountDown != null) {
            startCountDown.cancel();
            startCountDown = null;
        }
        if (presenter.getConfigs().getShock() == 1) {
            stopVibrate();
        }
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().release();

    }

    @Override
    public void onDownloadSuccess() {
        // Comes on the download thread: a ring that was due before its file arrived starts now.
        post(new Runnable() {
            @Override
            public void run() {
                // callTimer == null means the call has not been answered, so a late download never
                // restarts the ring over the call audio; isPlaying keeps an already playing ring
                // from restarting.
                if (callStage == 1 && callTimer == null && presenter.getConfigs().getSound() == 1
                        && presenter.getConfigs().getRing() != null && !AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().play(presenter.getCachePath(presenter.getConfigs().getRing().getUrl()), true, null);
                }
            }
        });
    }

    @Override
    public void onDownloadFailure() {

    }
}
