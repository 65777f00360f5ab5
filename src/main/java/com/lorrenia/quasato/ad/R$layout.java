/*
 * Holds compile-time int constants for the application's layout resources, so callers name a
 * layout by field instead of by number. As with the other resource constant classes, javac inlines
 * each value into the classes that read it, and each value must match the packaged resource table.
 * The fields fall into a group named after their own values and a consecutive block with the
 * mbridge_ prefix.
 */
package com.lorrenia.quasato.ad;

public final class R$layout {
   /**
    * Each field here holds its own number. layout_2131624229 is 0x7F0E0125, and its type byte 0x0E
    * differs from the 0x0B used by the id constants, so no layout constant shown shares a value
    * with an id constant.
    */
   public static final int layout_2131624229 = 2131624229;
   public static final int layout_2131624231 = 2131624231;
   public static final int layout_2131624233 = 2131624233;
   public static final int layout_2131624234 = 2131624234;
   public static final int layout_2131624238 = 2131624238;
   public static final int layout_2131624244 = 2131624244;
   /**
    * The mbridge_ layouts run consecutively from 2131626777 to 2131626814, which is 38 entries in
    * ASCII order of their names. For example, mbridge_reward_layer_floor_302 is 2131626777 + 26 =
    * 2131626803.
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

   /**
    * The private constructor keeps this constants holder from being instantiated from outside the
    * class.
    */
   private R$layout() {
   }
}
