/*
 * Holds layout resource identifiers as static int fields, in the same two forms as the id holder.
 * The mbridge_ names carry literal values that javac inlines into readers. The ordinal names are
 * filled in by the static block and read from this class at run time. Every value is distinct.
 */
package com.lorrenia.photoalbum;

/**
 * Final with a private constructor, so it is never instantiated and only its static fields are
 * used.
 */
public final class R$layout {
    private R$layout() {
    }

    /**
     * Blank finals, each assigned exactly once in the static block. Reading any of them
     * initializes R$layout, and none can be a switch case label.
     */
    public static final int firstLayout;
    public static final int secondLayout;
    public static final int thirdLayout;
    public static final int fourthLayout;
    public static final int fifthLayout;
    public static final int sixthLayout;
    public static final int seventhLayout;
    public static final int eighthLayout;
    public static final int ninthLayout;
    public static final int tenthLayout;
    public static final int eleventhLayout;

    /**
     * Consecutive literals from 2131626777 to 2131626814, which is 38 fields with no gaps. A
     * literal change reaches readers only after they are recompiled.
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

    // Assigned here so these ids are not compile-time constants.
    static {
        // The ordinal layouts ascend in declaration order, from 2131624106 up to eleventhLayout at
        // 2131626908. seventhLayout is 2131625181, one above sixthLayout.
        firstLayout = 2131624106;
        secondLayout = 2131624109;
        thirdLayout = 2131624251;
        fourthLayout = 2131624908;
        fifthLayout = 2131625100;
        sixthLayout = 2131625180;
        seventhLayout = 2131625181;
        eighthLayout = 2131625836;
        // ninthLayout, at 2131626817, sits just 3 above the last literal, 2131626814, and
        // tenthLayout follows at 2131626818, so none overlap the mbridge_ run.
        ninthLayout = 2131626817;
        tenthLayout = 2131626818;
        eleventhLayout = 2131626908;
    }
}
