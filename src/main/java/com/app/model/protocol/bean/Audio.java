/*
 * Holds an audio message's two addresses, audio_url and file_oss_url, and its length; plain fields
 * with no checks, so any value set is returned as is.
 */
package com.app.model.protocol.bean;

/**
 * Content of an audio chat message; duration in seconds.
 */
public class Audio {
    private String audio_url;
    /**
     * A long, so only whole seconds fit; any fraction is gone before it reaches this field.
     */
    private long duration;
    private String file_oss_url;

    public String getAudio_url() {
        return audio_url;
    }

    public long getDuration() {
        return duration;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }
}
