/*
 * Describes one voice by id, name and url, with an int delay; all four are plain fields returned
 * exactly as set.
 */
package com.app.model.protocol.bean;

public class CallVoice {
    private String id;
    private String name;
    private String url;
    /**
     * Defaults to 0 when unset; this class does not fix its unit.
     */
    private int delay;

    public int getDelay() {
        return delay;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
