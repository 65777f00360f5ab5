/*
 * Holds integer ids for layout resources in two groups. The first is three blank finals whose
 * names spell their own hex value, set at class initialization. The second is a list of named
 * fields with constant initializers that javac inlines into readers, going up by one per line from
 * 0x7f0e0b19 to 0x7f0e0b3e. The three initialized ids, 0x7f0e0bfe to 0x7f0e0c00, lie above that
 * range, so no id repeats.
 */
package com.lorrenia.quasato.purchase;

public final class R$layout {

    /**
     * Blocks instantiation, so the class only carries constants.
     */
    private R$layout() {
    }

    // Layouts named after their resource values, assigned in the static initializer
    public static final int layout_7f0e0bfe;
    public static final int layout_7f0e0bff;
    public static final int layout_7f0e0c00;

    static {
        // The three values are consecutive, each equal to the hex in its field's name, and the
        // first read of any of them runs this block.
        layout_7f0e0bfe = 0x7f0e0bfe;
        layout_7f0e0bff = 0x7f0e0bff;
        layout_7f0e0c00 = 0x7f0e0c00;
    }

    public static final int mbridge_bt_container = 0x7f0e0b19;
    public static final int mbridge_cm_alertview = 0x7f0e0b1a;
    public static final int mbridge_cm_feedbackview = 0x7f0e0b1b;
    public static final int mbridge_cm_loading_layout = 0x7f0e0b1c;
    public static final int mbridge_more_offer_activity = 0x7f0e0b1d;
    public static final int mbridge_nativex_fullbasescreen = 0x7f0e0b1e;
    public static final int mbridge_nativex_fullscreen_top = 0x7f0e0b1f;
    public static final int mbridge_nativex_mbmediaview = 0x7f0e0b20;
    public static final int mbridge_nativex_playerview = 0x7f0e0b21;
    public static final int mbridge_order_layout_item = 0x7f0e0b22;
    /**
     * The landscape and portrait list layouts are adjacent, 0x7f0e0b23 and 0x7f0e0b24, as are the
     * other landscape and portrait pairs below, landscape first in each.
     */
    public static final int mbridge_order_layout_list_landscape = 0x7f0e0b23;
    public static final int mbridge_order_layout_list_portrait = 0x7f0e0b24;
    public static final int mbridge_playercommon_player_view = 0x7f0e0b25;
    public static final int mbridge_reward_activity_video_templete = 0x7f0e0b26;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0e0b27;
    public static final int mbridge_reward_clickable_cta = 0x7f0e0b28;
    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0e0b29;
    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0e0b2a;
    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0e0b2b;
    public static final int mbridge_reward_endcard_h5 = 0x7f0e0b2c;
    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0e0b2d;
    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0e0b2e;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0e0b2f;
    public static final int mbridge_reward_endcard_native_land = 0x7f0e0b30;
    public static final int mbridge_reward_endcard_vast = 0x7f0e0b31;
    public static final int mbridge_reward_layer_floor = 0x7f0e0b32;
    /**
     * The three numbered layer_floor layouts, 302, 802 and 904, are separate ids, 0x7f0e0b33 to
     * 0x7f0e0b35; the digits belong to the names only.
     */
    public static final int mbridge_reward_layer_floor_302 = 0x7f0e0b33;
    public static final int mbridge_reward_layer_floor_802 = 0x7f0e0b34;
    public static final int mbridge_reward_layer_floor_904 = 0x7f0e0b35;
    public static final int mbridge_reward_layer_floor_bottom = 0x7f0e0b36;
    public static final int mbridge_reward_more_offer_view = 0x7f0e0b37;
    public static final int mbridge_reward_videoend_cover = 0x7f0e0b38;
    public static final int mbridge_reward_videoview_item = 0x7f0e0b39;
    public static final int mbridge_reward_view_tag_item = 0x7f0e0b3a;
    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0e0b3b;
    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0e0b3c;
    public static final int mbridge_splash_landscape = 0x7f0e0b3d;
    public static final int mbridge_splash_portrait = 0x7f0e0b3e;
}
