/*
 * Holds compile-time int constants for the application's string resources, which javac inlines
 * into each reading class. Values must match the packaged resource table. The group named after
 * its own values is followed by a consecutive mbridge_ block.
 */
package com.lorrenia.quasato.ad;

public final class R$string {
   /**
    * string_2131951746 is 0x7F130082, which carries type byte 0x13, distinct from the id and
    * layout types.
    */
   public static final int string_2131951746 = 2131951746;
   public static final int string_2131951749 = 2131951749;
   public static final int string_2131951751 = 2131951751;
   public static final int string_2131951755 = 2131951755;
   public static final int string_2131951756 = 2131951756;
   public static final int string_2131953602 = 2131953602;
   public static final int string_2131958835 = 2131958835;
   public static final int string_2131958836 = 2131958836;
   public static final int string_2131958837 = 2131958837;
   public static final int string_2131958838 = 2131958838;
   public static final int string_2131958839 = 2131958839;
   public static final int string_2131958840 = 2131958840;
   /**
    * The mbridge_ strings run without gaps from 2131955794 to 2131955814, 21 entries in ASCII
    * order of name. They sit between string_2131953602 and string_2131958835, so no two fields
    * share a value.
    */
   public static final int mbridge_cm_feedback_btn_text = 2131955794;
   public static final int mbridge_cm_feedback_dialog_close_close = 2131955795;
   public static final int mbridge_cm_feedback_dialog_close_submit = 2131955796;
   public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131955797;
   public static final int mbridge_cm_feedback_dialog_content_cnr = 2131955798;
   public static final int mbridge_cm_feedback_dialog_content_other = 2131955799;
   public static final int mbridge_cm_feedback_dialog_content_stuck = 2131955800;
   public static final int mbridge_cm_feedback_dialog_title = 2131955801;
   public static final int mbridge_reward_appdesc = 2131955802;
   public static final int mbridge_reward_apptitle = 2131955803;
   public static final int mbridge_reward_clickable_cta_btntext = 2131955804;
   public static final int mbridge_reward_endcard_ad = 2131955805;
   public static final int mbridge_reward_endcard_vast_notice = 2131955806;
   public static final int mbridge_reward_heat_count_unit = 2131955807;
   public static final int mbridge_reward_install = 2131955808;
   public static final int mbridge_reward_video_view_reward_time_complete = 2131955809;
   public static final int mbridge_reward_video_view_reward_time_left = 2131955810;
   public static final int mbridge_reward_viewed_text_str = 2131955811;
   public static final int mbridge_splash_count_time_can_skip = 2131955812;
   public static final int mbridge_splash_count_time_can_skip_not = 2131955813;
   public static final int mbridge_splash_count_time_can_skip_s = 2131955814;

   /**
    * The private constructor means the class serves only as a holder for the static fields.
    */
   private R$string() {
   }
}
