/*
 * Reply bean with three CallVoice lists and two int switches; each getter returns the stored value
 * as is, with no checks or defaults.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CallVoice;

import java.util.List;

/**
 * Fake-call choices: voices (audios), ring tones (rings) and delays; sound and shock are 1 when on.
 */
public class CallVoiceListP extends BaseProtocol {
    private List<CallVoice> audios;
    private List<CallVoice> rings;
    /**
     * Delay choices reuse the CallVoice type, the same as voices and rings.
     */
    private List<CallVoice> delays;
    /**
     * Kept as an int, not a boolean: by the class's own rule only 1 means on, so compare with 1
     * rather than testing for non-zero.
     */
    private int sound;
    private int shock;

    public List<CallVoice> getAudios() {
        return audios;
    }

    public List<CallVoice> getDelays() {
        return delays;
    }

    public List<CallVoice> getRings() {
        return rings;
    }

    public int getShock() {
        return shock;
    }

    public int getSound() {
        return sound;
    }

    public void setAudios(List<CallVoice> audios) {
        this.audios = audios;
    }

    public void setDelays(List<CallVoice> delays) {
        this.delays = delays;
    }

    public void setRings(List<CallVoice> rings) {
        this.rings = rings;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
