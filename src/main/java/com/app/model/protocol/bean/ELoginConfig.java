/*
 * Pairs a theme builder from ELoginThemeConfig with a flag for whether the app name is needed, and
 * only holds both for its callers.
 */
package com.app.model.protocol.bean;

import com.g.bratanix.cta.ELoginThemeConfig;

public class ELoginConfig {
    private ELoginThemeConfig.Builder builder;
    private boolean needAppName;

    public ELoginThemeConfig.Builder getBuilder() {
        return builder;
    }

    public boolean isNeedAppName() {
        return needAppName;
    }

    public void setBuilder(ELoginThemeConfig.Builder builder) {
        this.builder = builder;
    }

    public void setNeedAppName(boolean needAppName) {
        this.needAppName = needAppName;
    }
}
