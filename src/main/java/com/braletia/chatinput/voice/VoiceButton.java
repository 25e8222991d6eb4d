/*
 * Press-and-hold recording: a touch down starts a MediaRecorder writing an AAC file in the cache,
 * moves switch the label between the send and cancel hints, and lifting or a cancelled gesture
 * stops it. The recorder field doubles as the recording flag and is set only after recording
 * actually starts, so stopRecording does nothing after a failed or refused start. The file, the
 * start time and the label to restore are held between the two calls.
 */
package com.braletia.chatinput.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.util.MLog;
import com.braletia.chatinput.R;

import java.io.File;

import b2.AudioPlayCallback;

/**
 * Hold to record a voice message, release to send it; releasing outside the button cancels it.
 * The recording goes to the voice listener with its file and length.
 */
public class VoiceButton extends AppCompatButton {
    private Activity activity;
    private String pageTag = "";
    private AudioPlayCallback voiceListener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private CharSequence idleText;

    public VoiceButton(Context context) {
        super(context);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The activity asks for the microphone; pageTag names the recordings of that page.
     */
    public void init(Activity activity, String pageTag) {
        this.activity = activity;
        // Null becomes empty, so a file name never contains the text "null".
        this.pageTag = pageTag == null ? "" : pageTag;
    }

    public void setVoiceListener(AudioPlayCallback voiceListener) {
        this.voiceListener = voiceListener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording()) {
                    // Only while recording; outside the bounds the label warns that lifting
                    // cancels.
                    setText(isInside(event) ? R.string.voice_release_to_send : R.string.voice_release_to_cancel);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting outside the button cancels, and lifting inside sends the recording.
                stopRecording(!isInside(event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by a parent or the system always discards the recording.
                stopRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isInside(MotionEvent event) {
        // Coordinates are relative to the view, and points on the edges count as inside.
        return event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
    }

    private void startRecording() {
        // A second touch down while recording must not start another recorder.
        if (isRecording()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (activity != null) {
                // Without the permission nothing is recorded on this press. The request uses code
                // 0, and the user has to press again once the permission is granted.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // One new file per press, named from the page tag and the current time in milliseconds,
        // inside a voice folder under the cache directory.
        file = new File(dir, pageTag + "_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            file.createNewFile();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            MLog.e("VoiceButton", "cannot record: " + e);
            // On any failure the half-set recorder is released and the empty file deleted;
            // recorder stays null, so the button remains idle.
            mediaRecorder.release();
            file.delete();
            file = null;
            return;
        }
        // State is set only after start() has succeeded.
        recorder = mediaRecorder;
        startTime = System.currentTimeMillis();
        // Kept so that stopRecording can put the original label back.
        idleText = getText();
        setPressed(true);
        setText(R.string.voice_release_to_send);
    }

    private void stopRecording(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        // Length in milliseconds from start to release, taken before stop.
        long duration = System.currentTimeMillis() - startTime;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded
            recorded = false;
        }
        // Released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        setPressed(false);
        setText(idleText);
        // Cancelled or empty recordings are deleted. A kept recording goes to the listener with
        // its path and duration; with no listener set, the file stays in the cache.
        if (cancel || !recorded) {
            file.delete();
        } else if (voiceListener != null) {
            voiceListener.onAudioRecorded(file.getAbsolutePath(), duration);
        }
        file = null;
    }
}
