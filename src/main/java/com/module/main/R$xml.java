/*
 * Integer ID constants naming two XML resources, kept as static fields.
 */
package com.module.main;

public final class R$xml {
  public static final int file_paths=0x7f130000;
  public static final int network_security_config=0x7f130001;
  /**
   * Private constructor keeps this constants holder from being instantiated.
   */
  private R$xml() {}
}
