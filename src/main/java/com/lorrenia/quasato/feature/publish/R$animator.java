/*
 * Holds three consecutive int constants in a class nobody can instantiate or subclass.
 */
package com.lorrenia.quasato.feature.publish;

public final class R$animator {
  public static final int animatorOne= 0x7f020029;

  public static final int animatorTwo= 0x7f02002a;

  public static final int animatorThree= 0x7f02002b;

  private R$animator() {}
}
