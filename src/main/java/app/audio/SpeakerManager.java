/*
 * Turns the loudspeaker on or off through the system audio service, which is fetched from the app
 * context on every call.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import com.app.model.RuntimeData;

/**
 * Switches the phone's loudspeaker (hands-free) on and off for the call audio.
 */
public class SpeakerManager {

    private static SpeakerManager instance;

    public static synchronized SpeakerManager getInstance() {
        if (instance == null) {
            instance = new SpeakerManager();
        }
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void enableSpeaker() {
        AudioManager audioManager = audioManager();
        // Communication mode is entered before routing sound to the speaker, and disableSpeaker
        // undoes the two steps in reverse order, returning to normal mode last.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    public void disableSpeaker() {
        AudioManager audioManager = audioManager();
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
