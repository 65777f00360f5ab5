/*
 * Holds int constants naming layout resources, the numbers a caller hands to Android inflation or
 * setContentView calls to build a screen from a layout. Like the other constant classes beside it,
 * each field is a public static final int set from a literal, so callers store the number at
 * compile time and see a changed value only after they are compiled again.
 */
package com.lorrenia.quasato.shared.sticker;

/**
 * Final with a private constructor, so the fields are only ever reached statically, as in
 * R$layout.layoutSlotA.
 */
public final class R$layout {
   /**
    * The layoutSlot values are mostly consecutive, but two numbers are skipped between
    * layoutSlotC, 2131627164, and layoutSlotD, 2131627167. Neighbouring fields therefore do not
    * always differ by one.
    */
   public static final int layoutSlotA = 2131627162;
   public static final int layoutSlotB = 2131627163;
   public static final int layoutSlotC = 2131627164;
   public static final int layoutSlotD = 2131627167;
   public static final int layoutSlotE = 2131627168;
   public static final int layoutSlotF = 2131627169;
   public static final int layoutSlotG = 2131627170;
   public static final int layoutSlotH = 2131627171;
   public static final int layoutSlotI = 2131627172;
   public static final int layoutSlotJ = 2131627173;
   public static final int layoutSlotK = 2131627174;
   public static final int layoutSlotL = 2131627175;
   public static final int layoutSlotM = 2131627176;
   public static final int layoutSlotN = 2131627177;
   public static final int layoutSlotO = 2131627178;
   public static final int layoutSlotP = 2131627179;
   public static final int layoutSlotQ = 2131627180;
   public static final int layoutSlotR = 2131627181;
   public static final int layoutSlotS = 2131627182;
   public static final int layoutSlotT = 2131627183;
   public static final int layoutSlotU = 2131627184;
   public static final int layoutSlotV = 2131627185;
   public static final int layoutSlotW = 2131627186;
   public static final int layoutSlotX = 2131627187;
   /**
    * The mbridge_ block holds 38 layouts numbered 2131626777 through 2131626814, each one greater
    * than the last. The block lies below every layoutSlot value even though it is listed after
    * them in the source.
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
   /**
    * The three mbridge_reward_layer_floor_ entries with numeric suffixes are separate layouts with
    * their own values, next to the plain mbridge_reward_layer_floor entry just above them.
    */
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
    * Empty private constructor; its only role is to forbid instances.
    */
   private R$layout() {
   }
}
