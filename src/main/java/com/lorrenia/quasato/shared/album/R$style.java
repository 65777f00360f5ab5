/*
 * Holds integer style identifiers: four literal constants, 2132018327 through 2132018330, and two
 * blank finals given lower values in the static initializer.
 */
package com.lorrenia.quasato.shared.album;

public final class R$style {
  public static final int style_7f14005a;

  public static final int style_7f14005b;

  public static final int mbridge_common_activity_style = 2132018327;

  public static final int mbridge_reward_theme = 2132018328;

  public static final int mbridge_transparent_common_activity_style = 2132018329;

  public static final int mbridge_transparent_theme = 2132018330;

  static {
    // The two suffixes, 5a and 5b, map to the consecutive values 2132017242 and 2132017243.
    style_7f14005a = 2132017242;
    style_7f14005b = 2132017243;
  }

  private R$style() {
  }
}
