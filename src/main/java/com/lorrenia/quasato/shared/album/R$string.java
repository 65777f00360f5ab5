/*
 * Holds integer string identifiers, mostly compile-time constants plus one blank final filled in
 * when the class loads. The constants run from 2131955794 to 2131955814 in steps of one, and the
 * blank final's value sits above that run.
 */
package com.lorrenia.quasato.shared.album;

public final class R$string {
  /**
   * Not a constant expression, so each read fetches it from this class at run time. Its value is
   * set in the static block to 0x7f131a3b, which is 2131958331.
   */
  public static final int string_7f131a3b;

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
    // The only assignment the blank final receives, made during class initialization.
    string_7f131a3b = 2131958331;
  }

  private R$string() {
  }
}
