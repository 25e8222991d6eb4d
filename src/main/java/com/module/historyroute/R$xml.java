/*
 * Holds constant integer identifiers for two XML resources, and is never instantiated.
 */
package com.module.historyroute;

@SuppressWarnings("all")
public final class R$xml {
    public static final int file_paths = 2131951616;

    public static final int network_security_config = 2131951617;

    /**
     * Private, so only the static constants are used.
     */
    private R$xml() {
    }
}
