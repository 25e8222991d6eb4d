/*
 * Holds fixed integer identifiers for two named XML resources.
 */
package com.module.scan;

public final class R$xml {
  public static final int file_paths=0x7f130000;

  public static final int network_security_config=0x7f130001;

  /**
   * Private constructor prevents instances, so only the static constants are used.
   */
  private R$xml() {}
}
