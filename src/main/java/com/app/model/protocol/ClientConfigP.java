package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.plugin.PluginB;

import plugins.PluginMG;

import java.util.List;

/**
 * Client config fetched at launch and stored as "auth_version". domains replace the server's
 * domains; interal is the location interval in seconds (0 when unset).
 */
public class ClientConfigP extends AuthVersion {
    private List<String> domains;
    private int interal;
    private List<PluginB> plugins;
    private String guide_video_url;

    public List<String> getDomains() {
        return domains;
    }

    public int getInteral() {
        return interal;
    }

    /**
     * Hands the plug-ins the config names to the plug-in manager, which loads them.
     */
    public void loadPlugins() {
        PluginMG.getInstance().setPlugins(plugins);
    }

    public List<PluginB> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginB> plugins) {
        this.plugins = plugins;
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
