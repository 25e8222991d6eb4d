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
}
