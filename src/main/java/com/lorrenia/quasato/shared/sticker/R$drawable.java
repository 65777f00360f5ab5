/*
 * Gives named drawable entries fixed integer identifiers held in public static final int fields,
 * and does nothing else. There are two groups: twenty-five lettered drawableSlot fields, declared
 * blank and filled in by the static initializer, and 144 mbridge_ fields initialized inline with
 * consecutive values. The inline fields are constant expressions that javac copies into callers,
 * so reading them neither touches this class nor triggers its initialization. Reading a
 * drawableSlot field does, which runs the static block first. No value appears on two fields.
 */
package com.lorrenia.quasato.shared.sticker;

/**
 * Final and given only a private constructor, so it acts purely as a container of static
 * identifiers, in the same shape as the color and animation holders beside it.
 */
public final class R$drawable {
    /**
     * Blank finals, A through Y, with no initializer. Each must receive exactly one assignment in
     * the static block before class initialization finishes, or the class does not compile.
     * Because they are not constant expressions, callers fetch them at run time rather than
     * embedding the number. A changed value here therefore reaches callers without recompiling
     * them, but these fields cannot serve as switch case labels or annotation values.
     */
    public static final int drawableSlotA;
    public static final int drawableSlotB;
    public static final int drawableSlotC;
    public static final int drawableSlotD;
    public static final int drawableSlotE;
    public static final int drawableSlotF;
    public static final int drawableSlotG;
    public static final int drawableSlotH;
    public static final int drawableSlotI;
    public static final int drawableSlotJ;
    public static final int drawableSlotK;
    public static final int drawableSlotL;
    public static final int drawableSlotM;
    public static final int drawableSlotN;
    public static final int drawableSlotO;
    public static final int drawableSlotP;
    public static final int drawableSlotQ;
    public static final int drawableSlotR;
    public static final int drawableSlotS;
    public static final int drawableSlotT;
    public static final int drawableSlotU;
    public static final int drawableSlotV;
    public static final int drawableSlotW;
    public static final int drawableSlotX;
    public static final int drawableSlotY;
    /**
     * Inline constants start the run at 2131236596 and rise by exactly one per field in
     * declaration order. Because the compiler inlines them, a caller compiled against an older
     * value keeps that old number until it is rebuilt. Unlike the drawableSlot fields, these can
     * be used as switch case labels.
     */
    public static final int mbridge_banner_close = 2131236596;
    public static final int mbridge_bottom_media_control = 2131236597;
    public static final int mbridge_cm_alertview_bg = 2131236598;
    public static final int mbridge_cm_alertview_cancel_bg = 2131236599;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131236600;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131236601;
    public static final int mbridge_cm_alertview_confirm_bg = 2131236602;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131236603;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131236604;
    public static final int mbridge_cm_backward = 2131236605;
    public static final int mbridge_cm_backward_disabled = 2131236606;
    public static final int mbridge_cm_backward_nor = 2131236607;
    public static final int mbridge_cm_backward_selected = 2131236608;
    public static final int mbridge_cm_circle_50black = 2131236609;
    public static final int mbridge_cm_end_animation = 2131236610;
    public static final int mbridge_cm_exits = 2131236611;
    public static final int mbridge_cm_exits_nor = 2131236612;
    public static final int mbridge_cm_exits_selected = 2131236613;
    public static final int mbridge_cm_feedback_btn_bg = 2131236614;
    public static final int mbridge_cm_feedback_choice_btn_bg = 2131236615;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131236616;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131236617;
    public static final int mbridge_cm_feedback_dialog_view_bg = 2131236618;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131236619;
    public static final int mbridge_cm_forward = 2131236620;
    public static final int mbridge_cm_forward_disabled = 2131236621;
    public static final int mbridge_cm_forward_nor = 2131236622;
    public static final int mbridge_cm_forward_selected = 2131236623;
    public static final int mbridge_cm_head = 2131236624;
    public static final int mbridge_cm_highlight = 2131236625;
    public static final int mbridge_cm_progress = 2131236626;
    public static final int mbridge_cm_progress_drawable = 2131236627;
    public static final int mbridge_cm_progress_icon = 2131236628;
    public static final int mbridge_cm_refresh = 2131236629;
    public static final int mbridge_cm_refresh_nor = 2131236630;
    public static final int mbridge_cm_refresh_selected = 2131236631;
    public static final int mbridge_cm_tail = 2131236632;
    public static final int mbridge_demo_star_nor = 2131236633;
    public static final int mbridge_demo_star_sel = 2131236634;
    public static final int mbridge_download_message_dialog_star_sel = 2131236635;
    public static final int mbridge_download_message_dilaog_star_nor = 2131236636;
    public static final int mbridge_finger_media_control = 2131236637;
    public static final int mbridge_icon_click_circle = 2131236638;
    public static final int mbridge_icon_click_hand = 2131236639;
    public static final int mbridge_icon_play_bg = 2131236640;
    public static final int mbridge_native_advanced_close_icon = 2131236641;
    public static final int mbridge_native_bg_loading_camera = 2131236642;
    public static final int mbridge_nativex_close = 2131236643;
    public static final int mbridge_nativex_cta_land_nor = 2131236644;
    public static final int mbridge_nativex_cta_land_pre = 2131236645;
    public static final int mbridge_nativex_cta_por_nor = 2131236646;
    public static final int mbridge_nativex_cta_por_pre = 2131236647;
    public static final int mbridge_nativex_full_land_close = 2131236648;
    public static final int mbridge_nativex_full_protial_close = 2131236649;
    public static final int mbridge_nativex_fullview_background = 2131236650;
    public static final int mbridge_nativex_pause = 2131236651;
    public static final int mbridge_nativex_play = 2131236652;
    public static final int mbridge_nativex_play_bg = 2131236653;
    public static final int mbridge_nativex_play_progress = 2131236654;
    public static final int mbridge_nativex_sound1 = 2131236655;
    public static final int mbridge_nativex_sound2 = 2131236656;
    public static final int mbridge_nativex_sound3 = 2131236657;
    public static final int mbridge_nativex_sound4 = 2131236658;
    public static final int mbridge_nativex_sound5 = 2131236659;
    public static final int mbridge_nativex_sound6 = 2131236660;
    public static final int mbridge_nativex_sound7 = 2131236661;
    public static final int mbridge_nativex_sound8 = 2131236662;
    public static final int mbridge_nativex_sound_animation = 2131236663;
    public static final int mbridge_nativex_sound_bg = 2131236664;
    public static final int mbridge_nativex_sound_close = 2131236665;
    public static final int mbridge_nativex_sound_open = 2131236666;
    public static final int mbridge_order_layout_list_bg = 2131236667;
    /**
     * The value 2131236668 here is the 73rd in the run: 2131236596 plus 72. The one-step spacing
     * holds through the middle of the list.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131236668;
    public static final int mbridge_reward_close = 2131236669;
    public static final int mbridge_reward_close_ec = 2131236670;
    public static final int mbridge_reward_end_close_shape_oval = 2131236671;
    public static final int mbridge_reward_end_land_shape = 2131236672;
    public static final int mbridge_reward_end_pager_logo = 2131236673;
    public static final int mbridge_reward_end_shape_oval = 2131236674;
    public static final int mbridge_reward_flag_cn = 2131236675;
    public static final int mbridge_reward_flag_en = 2131236676;
    public static final int mbridge_reward_more_offer_default_bg = 2131236677;
    public static final int mbridge_reward_notice = 2131236678;
    public static final int mbridge_reward_shape_choice = 2131236679;
    public static final int mbridge_reward_shape_choice_rl = 2131236680;
    public static final int mbridge_reward_shape_end_pager = 2131236681;
    public static final int mbridge_reward_shape_mf_selector = 2131236682;
    public static final int mbridge_reward_shape_mof_like_normal = 2131236683;
    public static final int mbridge_reward_shape_mof_like_pressed = 2131236684;
    public static final int mbridge_reward_shape_order = 2131236685;
    public static final int mbridge_reward_shape_order_history = 2131236686;
    public static final int mbridge_reward_shape_progress = 2131236687;
    public static final int mbridge_reward_shape_videoend_buttonbg = 2131236688;
    public static final int mbridge_reward_sound_close = 2131236689;
    public static final int mbridge_reward_sound_open = 2131236690;
    public static final int mbridge_reward_two_title_arabia_land = 2131236691;
    public static final int mbridge_reward_two_title_arabia_por = 2131236692;
    public static final int mbridge_reward_two_title_en_land = 2131236693;
    public static final int mbridge_reward_two_title_en_por = 2131236694;
    public static final int mbridge_reward_two_title_france_land = 2131236695;
    public static final int mbridge_reward_two_title_france_por = 2131236696;
    public static final int mbridge_reward_two_title_germany_land = 2131236697;
    public static final int mbridge_reward_two_title_germany_por = 2131236698;
    public static final int mbridge_reward_two_title_japan_land = 2131236699;
    public static final int mbridge_reward_two_title_japan_por = 2131236700;
    public static final int mbridge_reward_two_title_korea_land = 2131236701;
    public static final int mbridge_reward_two_title_korea_por = 2131236702;
    public static final int mbridge_reward_two_title_russian_land = 2131236703;
    public static final int mbridge_reward_two_title_russian_por = 2131236704;
    public static final int mbridge_reward_two_title_zh = 2131236705;
    public static final int mbridge_reward_two_title_zh_trad = 2131236706;
    public static final int mbridge_reward_user = 2131236707;
    public static final int mbridge_reward_vast_end_close = 2131236708;
    public static final int mbridge_reward_vast_end_ok = 2131236709;
    public static final int mbridge_reward_video_icon = 2131236710;
    public static final int mbridge_reward_video_progress_bg = 2131236711;
    public static final int mbridge_reward_video_progressbar_bg = 2131236712;
    public static final int mbridge_reward_video_time_count_num_bg = 2131236713;
    public static final int mbridge_shape_btn = 2131236714;
    public static final int mbridge_shape_corners_bg = 2131236715;
    public static final int mbridge_shape_line = 2131236716;
    public static final int mbridge_shape_splash_circle_14 = 2131236717;
    public static final int mbridge_shape_splash_corners_14 = 2131236718;
    public static final int mbridge_shape_splash_rightbottom_corners_10 = 2131236719;
    public static final int mbridge_splash_ad_right_bottom_corner_en = 2131236720;
    public static final int mbridge_splash_ad_right_bottom_corner_zh = 2131236721;
    public static final int mbridge_splash_adchoice = 2131236722;
    public static final int mbridge_splash_btn_arrow_right = 2131236723;
    public static final int mbridge_splash_btn_circle = 2131236724;
    public static final int mbridge_splash_btn_finger = 2131236725;
    public static final int mbridge_splash_btn_go = 2131236726;
    public static final int mbridge_splash_btn_light = 2131236727;
    public static final int mbridge_splash_btn_shake = 2131236728;
    public static final int mbridge_splash_button_bg_gray = 2131236729;
    public static final int mbridge_splash_button_bg_gray_55 = 2131236730;
    public static final int mbridge_splash_button_bg_green = 2131236731;
    public static final int mbridge_splash_close_bg = 2131236732;
    public static final int mbridge_splash_m_circle = 2131236733;
    public static final int mbridge_splash_notice = 2131236734;
    public static final int mbridge_splash_popview_close = 2131236735;
    public static final int mbridge_splash_popview_default = 2131236736;
    public static final int mbridge_video_common_full_star = 2131236737;
    public static final int mbridge_video_common_full_while_star = 2131236738;
    /**
     * Ends the run at 2131236739. Subtracting the first value, 2131236596, gives 143, so the run
     * holds 144 fields with no gaps or repeats.
     */
    public static final int mbridge_video_common_half_star = 2131236739;

    static {
        // Executed once during class initialization, triggered by the first read of a drawableSlot
        // field. The assignments use values from 2131237754 to 2131237785, which begin 1015 above
        // the last mbridge_ value, so the two groups cannot overlap.
        drawableSlotA = 2131237754;
        drawableSlotB = 2131237755;
        drawableSlotC = 2131237756;
        // The sequence skips here: C holds 2131237756 and D holds 2131237762, so the five values
        // 2131237757 through 2131237761 are left unassigned. From D to U the values then rise by
        // one each.
        drawableSlotD = 2131237762;
        drawableSlotE = 2131237763;
        drawableSlotF = 2131237764;
        drawableSlotG = 2131237765;
        drawableSlotH = 2131237766;
        drawableSlotI = 2131237767;
        drawableSlotJ = 2131237768;
        drawableSlotK = 2131237769;
        drawableSlotL = 2131237770;
        drawableSlotM = 2131237771;
        drawableSlotN = 2131237772;
        drawableSlotO = 2131237773;
        drawableSlotP = 2131237774;
        drawableSlotQ = 2131237775;
        drawableSlotR = 2131237776;
        drawableSlotS = 2131237777;
        drawableSlotT = 2131237778;
        drawableSlotU = 2131237779;
        // A second skip: U holds 2131237779 and V holds 2131237782, leaving 2131237780 and
        // 2131237781 unused. Together with the earlier gap of five, the span of 32 numbers up to Y
        // carries 25 fields and 7 unused values.
        drawableSlotV = 2131237782;
        drawableSlotW = 2131237783;
        drawableSlotX = 2131237784;
        // Y closes the block at 2131237785. A new blank final field declared above needs its own
        // assignment in this block. Giving it one of the seven unused values in the span, or any
        // value outside both runs, keeps every identifier in the class distinct.
        drawableSlotY = 2131237785;
    }

    /**
     * Private and empty, so nothing outside the class can instantiate it; all access goes through
     * the static fields.
     */
    private R$drawable() {
    }
}
