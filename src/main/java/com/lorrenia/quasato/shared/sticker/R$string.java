/*
 * Holds int constants naming string resources, which a caller passes to Android's getString or to
 * a setText overload taking a resource id. Each field is a compile-time constant, so callers keep
 * its number rather than reading the field again.
 */
package com.lorrenia.quasato.shared.sticker;

public final class R$string {
   /**
    * The mbridge_ strings take 21 consecutive values, 2131955794 to 2131955814, in alphabetical
    * order of name.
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
    * The stringSlot values, 2131958671 to 2131958681, are also consecutive but begin well above
    * the mbridge_ block.
    */
   public static final int stringSlotA = 2131958671;
   public static final int stringSlotB = 2131958672;
   public static final int stringSlotC = 2131958673;
   public static final int stringSlotD = 2131958674;
   public static final int stringSlotE = 2131958675;
   public static final int stringSlotF = 2131958676;
   public static final int stringSlotG = 2131958677;
   public static final int stringSlotH = 2131958678;
   public static final int stringSlotI = 2131958679;
   public static final int stringSlotJ = 2131958680;
   public static final int stringSlotK = 2131958681;

   /**
    * Private so the class cannot be instantiated; it is used only through its static fields.
    */
   private R$string() {
   }
}
