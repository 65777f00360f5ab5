/*
 * Holds compile-time int constants for the application's style resources; each value must match
 * the packaged resource table.
 */
package com.lorrenia.quasato.ad;

public final class R$style {
   public static final int style_2132017570 = 2132017570;
   public static final int mbridge_common_activity_style = 2132018327;
   public static final int mbridge_reward_theme = 2132018328;
   public static final int mbridge_transparent_common_activity_style = 2132018329;
   public static final int mbridge_transparent_theme = 2132018330;

   private R$style() {
   }
}
