/*
 * Holds two consecutive integer identifiers, 2130772127 and 2130772128, as compile-time constants.
 */
package com.lorrenia.quasato.familylib;

public final class R$anim {
  public static final int mbridge_reward_activity_open = 2130772127;

  public static final int mbridge_reward_activity_stay = 2130772128;

  private R$anim() {
  }
}
