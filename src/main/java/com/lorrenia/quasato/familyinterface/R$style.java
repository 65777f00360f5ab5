/*
 * Holds four int constants, 2132018327 to 2132018330, one apart in list order; the private
 * constructor blocks instances.
 */
package com.lorrenia.quasato.familyinterface;

public final class R$style {
   public static final int mbridge_common_activity_style = 2132018327;
   public static final int mbridge_reward_theme = 2132018328;
   public static final int mbridge_transparent_common_activity_style = 2132018329;
   public static final int mbridge_transparent_theme = 2132018330;

   private R$style() {
   }
}
