/*
 * Holds int constants: twenty-one of them have literal values rising by one from 2131955794 to
 * 2131955814, and one more, defaultStringRes, is set in a static initializer instead.
 */
package com.lorrenia.quasato.familyinterface;

public final class R$string {
   /**
    * With no initializer on its declaration, this final field is a blank final, so Java does not
    * treat it as a constant variable. Callers read it at run time after the class initializes, and
    * it cannot serve as a switch case label.
    */
   public static final int defaultStringRes;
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

   static {
      // This value is 1938 below the first literal field (2131955794) and lies outside the run of
      // the other constants.
      defaultStringRes = 2131953856;
   }

   private R$string() {
   }
}
