package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;

import java.util.List;

/**
 * Client config fetched at launch and stored as "auth_version". domains replace the server's
 * domains; interal is the location interval in seconds (0 when unset).
 */
public class ClientConfigP extends AuthVersion {
    private List<String> domains;
    private int interal;
    private String guide_video_url;

    public List<String> getDomains() {
        return domains;
    }

    public int getInteral() {
        return interal;
    }

    /**
     * The config names no plugins the client could fetch yet (plugins.PluginMG, which loads them,
     * is not in the tree), so there is nothing to hand on.
     */
    public void loadPlugins() {
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setInteral(int interal) {
        this.interal = interal;
    }

    /** The add-a-friend screen's guide animation. */
    public String getGuide_video_url() {
        return guide_video_url;
    }

    public void setGuide_video_url(String guide_video_url) {
        this.guide_video_url = guide_video_url;
    }
}
