/*
 * Two int constants named for animations, held in an uninstantiable final class.
 */
package com.lorrenia.quasato.ad;

public final class R$anim {
  public static final int mbridge_reward_activity_open = 2130772127;

  public static final int mbridge_reward_activity_stay = 2130772128;

  private R$anim() {}
}
