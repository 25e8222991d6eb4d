/*
 * Holds two int constants under high half 0x7f0f, with low halves 0 and 1 in name order.
 */
package com.syvario.dlxy;

public final class R$raw {
  public static final int notify_sound = 0x7f0f0000;

  public static final int picture_music = 0x7f0f0001;

  private R$raw() {
  }
}
