/*
 * Integer constants that identify XML resources, referenced by field name.
 */
package com.module.selectcontact;

public final class R$xml {
    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private R$xml() {
    }

    public static final int file_paths = 2131951616;
    public static final int network_security_config = 2131951617;
}
