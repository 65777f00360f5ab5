/*
 * Maps each color resource name to a fixed integer identifier through public static final int
 * fields that other code reads as R$color.<name>. Every value is a constant expression, so the
 * compiler copies it into each class that reads it rather than reading this class at run time.
 */
package com.lorrenia.quasato.shared.widget;

/**
 * The values run without gaps from 0x7f060434 to 0x7f06046c, one per field in sorted name order.
 * All 57 fields share the 0x7f06 high part, and no two fields hold the same number.
 */
public final class R$color {
    /**
     * Worked example of the spacing: mbridge_black is the first field at 0x7f060434, and
     * mbridge_reward_black, the 29th field, sits 28 places later at 0x7f060450, since 0x434 plus
     * 0x1c is 0x450.
     */
    public static final int mbridge_black = 0x7f060434;
    public static final int mbridge_black_66 = 0x7f060435;
    public static final int mbridge_black_alpha_50 = 0x7f060436;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f060437;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f060438;
    public static final int mbridge_color_999999 = 0x7f060439;
    public static final int mbridge_color_cc000000 = 0x7f06043a;
    public static final int mbridge_common_white = 0x7f06043b;
    public static final int mbridge_cpb_blue = 0x7f06043c;
    public static final int mbridge_cpb_blue_dark = 0x7f06043d;
    public static final int mbridge_cpb_green = 0x7f06043e;
    public static final int mbridge_cpb_green_dark = 0x7f06043f;
    public static final int mbridge_cpb_grey = 0x7f060440;
    public static final int mbridge_cpb_red = 0x7f060441;
    public static final int mbridge_cpb_red_dark = 0x7f060442;
    public static final int mbridge_cpb_white = 0x7f060443;
    public static final int mbridge_dd_grey = 0x7f060444;
    public static final int mbridge_ee_grey = 0x7f060445;
    public static final int mbridge_more_offer_list_bg = 0x7f060446;
    public static final int mbridge_nativex_cta_txt_nor = 0x7f060447;
    public static final int mbridge_nativex_cta_txt_pre = 0x7f060448;
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7f060449;
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7f06044a;
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7f06044b;
    public static final int mbridge_nativex_sound_bg = 0x7f06044c;
    public static final int mbridge_purple_200 = 0x7f06044d;
    public static final int mbridge_purple_500 = 0x7f06044e;
    public static final int mbridge_purple_700 = 0x7f06044f;
    public static final int mbridge_reward_black = 0x7f060450;
    public static final int mbridge_reward_cta_bg = 0x7f060451;
    public static final int mbridge_reward_desc_textcolor = 0x7f060452;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f060453;
    public static final int mbridge_reward_endcard_land_bg = 0x7f060454;
    public static final int mbridge_reward_endcard_line_bg = 0x7f060455;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f060456;
    public static final int mbridge_reward_kiloo_background = 0x7f060457;
    public static final int mbridge_reward_layer_text_bg = 0x7f060458;
    public static final int mbridge_reward_minicard_bg = 0x7f060459;
    public static final int mbridge_reward_six_black_transparent = 0x7f06045a;
    public static final int mbridge_reward_six_black_transparent1 = 0x7f06045b;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f06045c;
    public static final int mbridge_reward_title_textcolor = 0x7f06045d;
    public static final int mbridge_reward_white = 0x7f06045e;
    public static final int mbridge_splash_count_time_skip_text_color = 0x7f06045f;
    public static final int mbridge_teal_200 = 0x7f060460;
    public static final int mbridge_teal_700 = 0x7f060461;
    public static final int mbridge_video_common_alertview_bg = 0x7f060462;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f060463;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f060464;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f060465;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f060466;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f060467;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f060468;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f060469;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f06046a;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f06046b;
    /**
     * The last field, 56 steps past the first: 0x434 plus 0x38 gives 0x46c. Because callers hold
     * inlined copies, a changed number here only reaches classes that are recompiled against this
     * one.
     */
    public static final int mbridge_white = 0x7f06046c;

    /**
     * Private and empty, so no instance can be created from outside and the class serves only as a
     * holder of static constants.
     */
    private R$color() {
    }
}
