package com.module.setting;

public final class R$xml {
  public static final int file_paths = 0x7f130000;

  public static final int network_security_config = 0x7f130001;

  /**
   * The private constructor stops this class of static constants from being instantiated.
   */
  private R$xml() {}
}
