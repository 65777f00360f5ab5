/*
 * Maps color resource names to the integer ids that Android resource lookups take, as public
 * static final int constants that javac inlines into each class compiled against them, so a
 * changed literal reaches a caller only after that caller is recompiled. Every value begins
 * 0x7f06, the package and type bytes under the standard Android id layout, which leaves the low 16
 * bits to tell entries apart. Ten lettered fields are spread from 0x00f3 to 0x06d5, while the
 * mbridge_ fields form one unbroken run. No value is computed at run time; each literal must match
 * the packaged resource table.
 */
package com.lorrenia.chatlib;

public final class R$color {
    /**
     * The lettered fields rise with their letter but not by fixed steps. A is 0x00f3 and B is
     * 0x011b, a gap of 0x28, so no id can be found by offsetting from another. Their names carry
     * no resource name, which leaves the literal as the only link to an asset.
     */
    public static final int colorResIdA = 0x7f0600f3;
    public static final int colorResIdB = 0x7f06011b;
    public static final int colorResIdC = 0x7f06019f;
    public static final int colorResIdD = 0x7f0601a1;
    public static final int colorResIdE = 0x7f0601a2;
    public static final int colorResIdF = 0x7f0601ac;
    public static final int colorResIdG = 0x7f0601b2;
    public static final int colorResIdH = 0x7f0601b4;
    /**
     * I (0x0606) and J (0x06d5) lie above the whole mbridge_ run (0x0434–0x046c), while A through
     * H lie below it, so declaration order here is not numeric order across the class.
     */
    public static final int colorResIdI = 0x7f060606;
    public static final int colorResIdJ = 0x7f0606d5;
    /**
     * The mbridge_ fields take 57 consecutive ids, 0x0434 through 0x046c (0x046c − 0x0434 + 1 =
     * 0x39 = 57). They are listed in alphabetical order of their names, and that order matches id
     * order line by line.
     */
    public static final int mbridge_black = 0x7f060434; // color.mbridge_black
    public static final int mbridge_black_66 = 0x7f060435; // color.mbridge_black_66
    public static final int mbridge_black_alpha_50 = 0x7f060436; // color.mbridge_black_alpha_50
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f060437; // color.mbridge_cm_feedback_dialog_chice_bg_pressed
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f060438; // color.mbridge_cm_feedback_rb_text_color_color_list
    /**
     * Digits in names such as color_999999 and color_cc000000 are part of the resource name only.
     * The ids 0x0439 and 0x043a come from each name's place in the sorted run, not from those
     * digits.
     */
    public static final int mbridge_color_999999 = 0x7f060439; // color.mbridge_color_999999
    public static final int mbridge_color_cc000000 = 0x7f06043a; // color.mbridge_color_cc000000
    public static final int mbridge_common_white = 0x7f06043b; // color.mbridge_common_white
    public static final int mbridge_cpb_blue = 0x7f06043c; // color.mbridge_cpb_blue
    public static final int mbridge_cpb_blue_dark = 0x7f06043d; // color.mbridge_cpb_blue_dark
    public static final int mbridge_cpb_green = 0x7f06043e; // color.mbridge_cpb_green
    public static final int mbridge_cpb_green_dark = 0x7f06043f; // color.mbridge_cpb_green_dark
    /**
     * grey (0x0440) sits between green_dark and red with no _dark partner, so code that maps a
     * cpb_ base id to a dark id cannot assume every base has one.
     */
    public static final int mbridge_cpb_grey = 0x7f060440; // color.mbridge_cpb_grey
    public static final int mbridge_cpb_red = 0x7f060441; // color.mbridge_cpb_red
    public static final int mbridge_cpb_red_dark = 0x7f060442; // color.mbridge_cpb_red_dark
    public static final int mbridge_cpb_white = 0x7f060443; // color.mbridge_cpb_white
    public static final int mbridge_dd_grey = 0x7f060444; // color.mbridge_dd_grey
    public static final int mbridge_ee_grey = 0x7f060445; // color.mbridge_ee_grey
    public static final int mbridge_more_offer_list_bg = 0x7f060446; // color.mbridge_more_offer_list_bg
    public static final int mbridge_nativex_cta_txt_nor = 0x7f060447; // color.mbridge_nativex_cta_txt_nor
    public static final int mbridge_nativex_cta_txt_pre = 0x7f060448; // color.mbridge_nativex_cta_txt_pre
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7f060449; // color.mbridge_nativex_land_cta_bg_nor
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7f06044a; // color.mbridge_nativex_por_cta_bg_nor
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7f06044b; // color.mbridge_nativex_por_cta_bg_pre
    public static final int mbridge_nativex_sound_bg = 0x7f06044c; // color.mbridge_nativex_sound_bg
    public static final int mbridge_purple_200 = 0x7f06044d; // color.mbridge_purple_200
    public static final int mbridge_purple_500 = 0x7f06044e; // color.mbridge_purple_500
    public static final int mbridge_purple_700 = 0x7f06044f; // color.mbridge_purple_700
    public static final int mbridge_reward_black = 0x7f060450; // color.mbridge_reward_black
    public static final int mbridge_reward_cta_bg = 0x7f060451; // color.mbridge_reward_cta_bg
    public static final int mbridge_reward_desc_textcolor = 0x7f060452; // color.mbridge_reward_desc_textcolor
    public static final int mbridge_reward_endcard_hor_bg = 0x7f060453; // color.mbridge_reward_endcard_hor_bg
    public static final int mbridge_reward_endcard_land_bg = 0x7f060454; // color.mbridge_reward_endcard_land_bg
    public static final int mbridge_reward_endcard_line_bg = 0x7f060455; // color.mbridge_reward_endcard_line_bg
    public static final int mbridge_reward_endcard_vast_bg = 0x7f060456; // color.mbridge_reward_endcard_vast_bg
    public static final int mbridge_reward_kiloo_background = 0x7f060457; // color.mbridge_reward_kiloo_background
    public static final int mbridge_reward_layer_text_bg = 0x7f060458; // color.mbridge_reward_layer_text_bg
    public static final int mbridge_reward_minicard_bg = 0x7f060459; // color.mbridge_reward_minicard_bg
    public static final int mbridge_reward_six_black_transparent = 0x7f06045a; // color.mbridge_reward_six_black_transparent
    public static final int mbridge_reward_six_black_transparent1 = 0x7f06045b; // color.mbridge_reward_six_black_transparent1
    public static final int mbridge_reward_six_black_transparent2 = 0x7f06045c; // color.mbridge_reward_six_black_transparent2
    public static final int mbridge_reward_title_textcolor = 0x7f06045d; // color.mbridge_reward_title_textcolor
    public static final int mbridge_reward_white = 0x7f06045e; // color.mbridge_reward_white
    public static final int mbridge_splash_count_time_skip_text_color = 0x7f06045f; // color.mbridge_splash_count_time_skip_text_color
    public static final int mbridge_teal_200 = 0x7f060460; // color.mbridge_teal_200
    public static final int mbridge_teal_700 = 0x7f060461; // color.mbridge_teal_700
    public static final int mbridge_video_common_alertview_bg = 0x7f060462; // color.mbridge_video_common_alertview_bg
    /**
     * The alertview button colors pair _default with _pressed for both cancel (0x0463/0x0464) and
     * confirm (0x0466/0x0467), and each pair is followed by its _textcolor id. In both pairs the
     * pressed id is one above its default.
     */
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f060463; // color.mbridge_video_common_alertview_cancel_button_bg_default
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f060464; // color.mbridge_video_common_alertview_cancel_button_bg_pressed
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f060465; // color.mbridge_video_common_alertview_cancel_button_textcolor
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f060466; // color.mbridge_video_common_alertview_confirm_button_bg_default
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f060467; // color.mbridge_video_common_alertview_confirm_button_bg_pressed
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f060468; // color.mbridge_video_common_alertview_confirm_button_textcolor
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f060469; // color.mbridge_video_common_alertview_content_textcolor
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f06046a; // color.mbridge_video_common_alertview_feedback_rb_bg
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f06046b; // color.mbridge_video_common_alertview_title_textcolor
    /**
     * mbridge_white at 0x046c closes the run. It is a distinct id from mbridge_common_white
     * (0x043b) and mbridge_reward_white (0x045e), so these are three separate resources despite
     * their similar names.
     */
    public static final int mbridge_white = 0x7f06046c; // color.mbridge_white

    /**
     * Together with the final modifier, the private constructor prevents both instances and
     * subclasses; every member is a static constant, so no object is needed.
     */
    private R$color() {
    }
}
