/*
 * Holds two named int IDs, numbered consecutively, in a non-instantiable final class.
 */
package com.bravatro.assemble;

public final class R$xml {
    private R$xml() {
    }

    public static final int file_paths = 2131951616;
    public static final int network_security_config = 2131951617;
}
