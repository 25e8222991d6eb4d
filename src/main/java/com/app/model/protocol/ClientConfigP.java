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
}
