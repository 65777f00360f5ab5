/*
 * Holds two int identifiers for animation resources, looked up by name.
 */
package com.lorrenia.ringslib;

public final class R$anim {
   public static final int mbridge_reward_activity_open = 2130772127;
   public static final int mbridge_reward_activity_stay = 2130772128;

   private R$anim() {
   }
}
