/*
 * Maps drawable resource names to integer identifiers, plus one extra field, drawableBase, whose
 * value reaches callers differently from the rest. The named mbridge_ fields are constant
 * expressions, so each reading class gets its own copy at compile time. drawableBase is a blank
 * final set in the static initializer, so reads of it go through this class at run time and
 * trigger its initialization on first use. Nothing in this class computes anything from these
 * values.
 */
package com.lorrenia.quasato.shared.widget;

/**
 * Final with a private constructor, so the class can be neither subclassed nor instantiated and
 * exists only as a namespace for the fields below.
 */
public final class R$drawable {
    /**
     * Declared without an initializer, which makes it a blank final: Java requires exactly one
     * assignment, and the static block supplies it, so a second assignment or removing that block
     * fails to compile. Its value 0x7f08143e shares the 0x7f08 high part of the named fields but
     * lies below all of them, 0x2b6 (694) under the first one, 0x7f0816f4.
     */
    public static final int drawableBase;
    /**
     * First of 144 named fields whose values rise by exactly one per field, in sorted name order,
     * from 0x7f0816f4 to 0x7f081783 with no gaps or repeats.
     */
    public static final int mbridge_banner_close = 0x7f0816f4;
    public static final int mbridge_bottom_media_control = 0x7f0816f5;
    public static final int mbridge_cm_alertview_bg = 0x7f0816f6;
    public static final int mbridge_cm_alertview_cancel_bg = 0x7f0816f7;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f0816f8;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f0816f9;
    public static final int mbridge_cm_alertview_confirm_bg = 0x7f0816fa;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f0816fb;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f0816fc;
    public static final int mbridge_cm_backward = 0x7f0816fd;
    public static final int mbridge_cm_backward_disabled = 0x7f0816fe;
    public static final int mbridge_cm_backward_nor = 0x7f0816ff;
    public static final int mbridge_cm_backward_selected = 0x7f081700;
    public static final int mbridge_cm_circle_50black = 0x7f081701;
    public static final int mbridge_cm_end_animation = 0x7f081702;
    public static final int mbridge_cm_exits = 0x7f081703;
    public static final int mbridge_cm_exits_nor = 0x7f081704;
    public static final int mbridge_cm_exits_selected = 0x7f081705;
    public static final int mbridge_cm_feedback_btn_bg = 0x7f081706;
    public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f081707;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f081708;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f081709;
    public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f08170a;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f08170b;
    public static final int mbridge_cm_forward = 0x7f08170c;
    public static final int mbridge_cm_forward_disabled = 0x7f08170d;
    public static final int mbridge_cm_forward_nor = 0x7f08170e;
    public static final int mbridge_cm_forward_selected = 0x7f08170f;
    public static final int mbridge_cm_head = 0x7f081710;
    public static final int mbridge_cm_highlight = 0x7f081711;
    public static final int mbridge_cm_progress = 0x7f081712;
    public static final int mbridge_cm_progress_drawable = 0x7f081713;
    public static final int mbridge_cm_progress_icon = 0x7f081714;
    public static final int mbridge_cm_refresh = 0x7f081715;
    public static final int mbridge_cm_refresh_nor = 0x7f081716;
    public static final int mbridge_cm_refresh_selected = 0x7f081717;
    public static final int mbridge_cm_tail = 0x7f081718;
    public static final int mbridge_demo_star_nor = 0x7f081719;
    public static final int mbridge_demo_star_sel = 0x7f08171a;
    public static final int mbridge_download_message_dialog_star_sel = 0x7f08171b;
    public static final int mbridge_download_message_dilaog_star_nor = 0x7f08171c;
    public static final int mbridge_finger_media_control = 0x7f08171d;
    public static final int mbridge_icon_click_circle = 0x7f08171e;
    public static final int mbridge_icon_click_hand = 0x7f08171f;
    public static final int mbridge_icon_play_bg = 0x7f081720;
    public static final int mbridge_native_advanced_close_icon = 0x7f081721;
    public static final int mbridge_native_bg_loading_camera = 0x7f081722;
    public static final int mbridge_nativex_close = 0x7f081723;
    public static final int mbridge_nativex_cta_land_nor = 0x7f081724;
    public static final int mbridge_nativex_cta_land_pre = 0x7f081725;
    public static final int mbridge_nativex_cta_por_nor = 0x7f081726;
    public static final int mbridge_nativex_cta_por_pre = 0x7f081727;
    public static final int mbridge_nativex_full_land_close = 0x7f081728;
    public static final int mbridge_nativex_full_protial_close = 0x7f081729;
    public static final int mbridge_nativex_fullview_background = 0x7f08172a;
    public static final int mbridge_nativex_pause = 0x7f08172b;
    public static final int mbridge_nativex_play = 0x7f08172c;
    public static final int mbridge_nativex_play_bg = 0x7f08172d;
    public static final int mbridge_nativex_play_progress = 0x7f08172e;
    /**
     * The eight numbered sound entries hold consecutive values 0x7f08172f through 0x7f081736, so
     * sound1 plus 7 gives sound8. They sort ahead of mbridge_nativex_sound_animation because
     * digits come before the underscore.
     */
    public static final int mbridge_nativex_sound1 = 0x7f08172f;
    public static final int mbridge_nativex_sound2 = 0x7f081730;
    public static final int mbridge_nativex_sound3 = 0x7f081731;
    public static final int mbridge_nativex_sound4 = 0x7f081732;
    public static final int mbridge_nativex_sound5 = 0x7f081733;
    public static final int mbridge_nativex_sound6 = 0x7f081734;
    public static final int mbridge_nativex_sound7 = 0x7f081735;
    public static final int mbridge_nativex_sound8 = 0x7f081736;
    public static final int mbridge_nativex_sound_animation = 0x7f081737;
    public static final int mbridge_nativex_sound_bg = 0x7f081738;
    public static final int mbridge_nativex_sound_close = 0x7f081739;
    public static final int mbridge_nativex_sound_open = 0x7f08173a;
    public static final int mbridge_order_layout_list_bg = 0x7f08173b;
    /**
     * Worked example of the spacing: this is the 73rd field, so its value is 0x7f0816f4 plus 72
     * (0x48), which is 0x7f08173c.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f08173c;
    public static final int mbridge_reward_close = 0x7f08173d;
    public static final int mbridge_reward_close_ec = 0x7f08173e;
    public static final int mbridge_reward_end_close_shape_oval = 0x7f08173f;
    public static final int mbridge_reward_end_land_shape = 0x7f081740;
    public static final int mbridge_reward_end_pager_logo = 0x7f081741;
    public static final int mbridge_reward_end_shape_oval = 0x7f081742;
    public static final int mbridge_reward_flag_cn = 0x7f081743;
    public static final int mbridge_reward_flag_en = 0x7f081744;
    public static final int mbridge_reward_more_offer_default_bg = 0x7f081745;
    public static final int mbridge_reward_notice = 0x7f081746;
    public static final int mbridge_reward_shape_choice = 0x7f081747;
    public static final int mbridge_reward_shape_choice_rl = 0x7f081748;
    public static final int mbridge_reward_shape_end_pager = 0x7f081749;
    public static final int mbridge_reward_shape_mf_selector = 0x7f08174a;
    public static final int mbridge_reward_shape_mof_like_normal = 0x7f08174b;
    public static final int mbridge_reward_shape_mof_like_pressed = 0x7f08174c;
    public static final int mbridge_reward_shape_order = 0x7f08174d;
    public static final int mbridge_reward_shape_order_history = 0x7f08174e;
    public static final int mbridge_reward_shape_progress = 0x7f08174f;
    public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f081750;
    public static final int mbridge_reward_sound_close = 0x7f081751;
    public static final int mbridge_reward_sound_open = 0x7f081752;
    /**
     * The title names come in pairs ending in _land and _por that hold adjacent values, such as
     * 0x7f081753 here and 0x7f081754 on the next field.
     */
    public static final int mbridge_reward_two_title_arabia_land = 0x7f081753;
    public static final int mbridge_reward_two_title_arabia_por = 0x7f081754;
    public static final int mbridge_reward_two_title_en_land = 0x7f081755;
    public static final int mbridge_reward_two_title_en_por = 0x7f081756;
    public static final int mbridge_reward_two_title_france_land = 0x7f081757;
    public static final int mbridge_reward_two_title_france_por = 0x7f081758;
    public static final int mbridge_reward_two_title_germany_land = 0x7f081759;
    public static final int mbridge_reward_two_title_germany_por = 0x7f08175a;
    public static final int mbridge_reward_two_title_japan_land = 0x7f08175b;
    public static final int mbridge_reward_two_title_japan_por = 0x7f08175c;
    public static final int mbridge_reward_two_title_korea_land = 0x7f08175d;
    public static final int mbridge_reward_two_title_korea_por = 0x7f08175e;
    public static final int mbridge_reward_two_title_russian_land = 0x7f08175f;
    public static final int mbridge_reward_two_title_russian_por = 0x7f081760;
    /**
     * This name and its _trad variant are the only two title names without a _land or _por ending.
     * Their values 0x7f081761 and 0x7f081762 close the run of titles.
     */
    public static final int mbridge_reward_two_title_zh = 0x7f081761;
    public static final int mbridge_reward_two_title_zh_trad = 0x7f081762;
    public static final int mbridge_reward_user = 0x7f081763;
    public static final int mbridge_reward_vast_end_close = 0x7f081764;
    public static final int mbridge_reward_vast_end_ok = 0x7f081765;
    public static final int mbridge_reward_video_icon = 0x7f081766;
    public static final int mbridge_reward_video_progress_bg = 0x7f081767;
    public static final int mbridge_reward_video_progressbar_bg = 0x7f081768;
    public static final int mbridge_reward_video_time_count_num_bg = 0x7f081769;
    public static final int mbridge_shape_btn = 0x7f08176a;
    public static final int mbridge_shape_corners_bg = 0x7f08176b;
    public static final int mbridge_shape_line = 0x7f08176c;
    public static final int mbridge_shape_splash_circle_14 = 0x7f08176d;
    public static final int mbridge_shape_splash_corners_14 = 0x7f08176e;
    public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7f08176f;
    public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7f081770;
    public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7f081771;
    public static final int mbridge_splash_adchoice = 0x7f081772;
    public static final int mbridge_splash_btn_arrow_right = 0x7f081773;
    public static final int mbridge_splash_btn_circle = 0x7f081774;
    public static final int mbridge_splash_btn_finger = 0x7f081775;
    public static final int mbridge_splash_btn_go = 0x7f081776;
    public static final int mbridge_splash_btn_light = 0x7f081777;
    public static final int mbridge_splash_btn_shake = 0x7f081778;
    public static final int mbridge_splash_button_bg_gray = 0x7f081779;
    public static final int mbridge_splash_button_bg_gray_55 = 0x7f08177a;
    public static final int mbridge_splash_button_bg_green = 0x7f08177b;
    public static final int mbridge_splash_close_bg = 0x7f08177c;
    public static final int mbridge_splash_m_circle = 0x7f08177d;
    public static final int mbridge_splash_notice = 0x7f08177e;
    public static final int mbridge_splash_popview_close = 0x7f08177f;
    public static final int mbridge_splash_popview_default = 0x7f081780;
    public static final int mbridge_video_common_full_star = 0x7f081781;
    public static final int mbridge_video_common_full_while_star = 0x7f081782;
    /**
     * Last named field, 143 steps after the first: 0x16f4 plus 0x8f gives 0x1783. As with every
     * constant above, a changed value reaches other classes only when they are recompiled, since
     * each holds its own inlined copy.
     */
    public static final int mbridge_video_common_half_star = 0x7f081783;

    // Assigned at class init so the value is not inlined as a compile-time constant.
    static {
        // Runs once, when the class is first initialized, and after that the value never changes.
        // Reading any of the inlined mbridge_ constants does not by itself trigger this block; a
        // read of drawableBase or another use that initializes the class does.
        drawableBase = 0x7f08143e;
    }

    /**
     * Private constructor blocks instantiation, and with the class final, its static fields are
     * the only way to use it.
     */
    private R$drawable() {
    }
}
