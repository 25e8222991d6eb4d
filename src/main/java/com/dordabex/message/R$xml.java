/*
 * Groups two fixed integer identifier constants in a class that cannot be instantiated.
 */
package com.dordabex.message;

public final class R$xml {
	private R$xml() {}

	public static final int file_paths = 2131951616, network_security_config = 2131951617;
}
