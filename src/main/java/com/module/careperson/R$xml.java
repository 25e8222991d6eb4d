/*
 * Groups static int constants, one per XML name, in a class that cannot be instantiated.
 */
package com.module.careperson;

public final class R$xml {
  public static final int file_paths = 0x7f130000;

  public static final int network_security_config = 0x7f130001;

  private R$xml() {
  }
}
