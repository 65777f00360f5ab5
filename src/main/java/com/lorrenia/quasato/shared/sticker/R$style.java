/*
 * Holds int constants naming the style and theme resources that a caller can apply to an activity
 * or view.
 */
package com.lorrenia.quasato.shared.sticker;

public final class R$style {
   public static final int mbridge_common_activity_style = 2132018327;
   public static final int mbridge_reward_theme = 2132018328;
   public static final int mbridge_transparent_common_activity_style = 2132018329;
   public static final int mbridge_transparent_theme = 2132018330;

   private R$style() {
   }
}
