/*
 * Holds two int constants under high half 0x7f13, with low halves 0 and 1 in name order.
 */
package com.syvario.dlxy;

public final class R$xml {
  public static final int file_paths = 0x7f130000;

  public static final int network_security_config = 0x7f130001;

  private R$xml() {
  }
}
