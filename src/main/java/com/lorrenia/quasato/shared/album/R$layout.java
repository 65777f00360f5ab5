/*
 * Holds integer layout identifiers on the same two-group pattern as the view identifiers.
 * Literal-initialized fields are compile-time constants, while the layout_ blank finals are
 * assigned in the static initializer when the class loads. A name may repeat a view identifier's
 * name and still hold a different number. For example, mbridge_bt_container is 2131626777 here but
 * 2131433063 among the view identifiers.
 */
package com.lorrenia.quasato.shared.album;

public final class R$layout {
  /**
   * Assigned only in the static block, so it is not a compile-time constant. Its hexadecimal
   * suffix equals its value: 0x7f0e0136 is 2131624246.
   */
  public static final int layout_7f0e0136;

  public static final int layout_7f0e0137;

  public static final int layout_7f0e0139;

  public static final int layout_7f0e013a;

  /**
   * Starts a run of 38 constants, each one more than the last, from 2131626777 to 2131626814. For
   * example, mbridge_reward_endcard_vast, 24 fields on, is 2131626801.
   */
  public static final int mbridge_bt_container = 2131626777;

  public static final int mbridge_cm_alertview = 2131626778;

  public static final int mbridge_cm_feedbackview = 2131626779;

  public static final int mbridge_cm_loading_layout = 2131626780;

  public static final int mbridge_more_offer_activity = 2131626781;

  public static final int mbridge_nativex_fullbasescreen = 2131626782;

  public static final int mbridge_nativex_fullscreen_top = 2131626783;

  public static final int mbridge_nativex_mbmediaview = 2131626784;

  public static final int mbridge_nativex_playerview = 2131626785;

  public static final int mbridge_order_layout_item = 2131626786;

  public static final int mbridge_order_layout_list_landscape = 2131626787;

  public static final int mbridge_order_layout_list_portrait = 2131626788;

  public static final int mbridge_playercommon_player_view = 2131626789;

  public static final int mbridge_reward_activity_video_templete = 2131626790;

  public static final int mbridge_reward_activity_video_templete_transparent = 2131626791;

  public static final int mbridge_reward_clickable_cta = 2131626792;

  public static final int mbridge_reward_end_card_layout_landscape = 2131626793;

  public static final int mbridge_reward_end_card_layout_portrait = 2131626794;

  public static final int mbridge_reward_end_card_more_offer_item = 2131626795;

  public static final int mbridge_reward_endcard_h5 = 2131626796;

  public static final int mbridge_reward_endcard_native_half_landscape = 2131626797;

  public static final int mbridge_reward_endcard_native_half_portrait = 2131626798;

  public static final int mbridge_reward_endcard_native_hor = 2131626799;

  public static final int mbridge_reward_endcard_native_land = 2131626800;

  public static final int mbridge_reward_endcard_vast = 2131626801;

  public static final int mbridge_reward_layer_floor = 2131626802;

  public static final int mbridge_reward_layer_floor_302 = 2131626803;

  public static final int mbridge_reward_layer_floor_802 = 2131626804;

  public static final int mbridge_reward_layer_floor_904 = 2131626805;

  public static final int mbridge_reward_layer_floor_bottom = 2131626806;

  public static final int mbridge_reward_more_offer_view = 2131626807;

  public static final int mbridge_reward_videoend_cover = 2131626808;

  public static final int mbridge_reward_videoview_item = 2131626809;

  public static final int mbridge_reward_view_tag_item = 2131626810;

  public static final int mbridge_same_choice_one_layout_landscape = 2131626811;

  public static final int mbridge_same_choice_one_layout_portrait = 2131626812;

  public static final int mbridge_splash_landscape = 2131626813;

  public static final int mbridge_splash_portrait = 2131626814;

  static {
    // The suffixes run 0136, 0137, 0139, 013a, so the values skip 2131624248. All four values lie
    // below 2131626777, the first literal constant, so the two groups never overlap.
    layout_7f0e0136 = 2131624246;
    layout_7f0e0137 = 2131624247;
    layout_7f0e0139 = 2131624249;
    layout_7f0e013a = 2131624250;
  }

  /**
   * Blocks instantiation; the class serves only as a holder of static fields.
   */
  private R$layout() {
  }
}
