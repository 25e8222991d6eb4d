/*
 * Holds call settings: int sound, delay and shock values, a display name, a delay label, and two
 * CallVoice entries, one for audio and one for ring.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class FakeCallConfigs extends BaseProtocol {

    private int sound;
    /**
     * Kept as a raw int next to delay_name, which is a separate text label; nothing here keeps the
     * two in step or fixes a unit.
     */
    private int delay;
    private int shock;
    /**
     * audio and ring are separate CallVoice values, and each stays null until set.
     */
    private CallVoice audio;
    private String name;
    private String delay_name;
    private CallVoice ring;

    public CallVoice getAudio() {
        return audio;
    }

    public int getDelay() {
        return delay;
    }

    public String getDelay_name() {
        return delay_name;
    }

    public String getName() {
        return name;
    }

    public CallVoice getRing() {
        return ring;
    }

    public int getShock() {
        return shock;
    }

    public int getSound() {
        return sound;
    }

    public void setAudio(CallVoice audio) {
        this.audio = audio;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDelay_name(String delay_name) {
        this.delay_name = delay_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRing(CallVoice ring) {
        this.ring = ring;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
