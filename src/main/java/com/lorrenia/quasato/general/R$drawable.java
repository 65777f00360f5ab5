/*
 * Holds a flat set of named int constants and no behaviour: 171 fields named drawable_ plus a
 * number, each set to that same number, then 144 mbridge_ fields whose values run in one unbroken
 * sequence. Every field is public static final and set from a literal, so each is a compile-time
 * constant that other classes read by name. No method is declared. The private constructor is the
 * only constructor, so no instance is created outside this class. Nothing in it is mutable.
 */
package com.lorrenia.quasato.general;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor created
 * elsewhere. Its members are reached only through the class name. The $ is simply part of the
 * identifier as written.
 */
public final class R$drawable {
   /**
    * For every drawable_ field the value equals the digits after the prefix: this one holds
    * 2131231228, the smallest value in the class. Renaming a field or changing its literal breaks
    * that match, and code that relies on the name matching the value would then read the wrong
    * constant. Because each field is a constant variable in the Java sense, its value is copied
    * into any class compiled against it. A caller compiled earlier keeps the old number until it
    * is recompiled, so change values and callers together.
    */
   public static final int drawable_2131231228 = 2131231228;
   public static final int drawable_2131234862 = 2131234862;
   public static final int drawable_2131235733 = 2131235733;
   public static final int drawable_2131237571 = 2131237571;
   /**
    * The drawable_ fields are not sorted by value. This line's 2131231354 sits after 2131237571 on
    * the line above, so nothing may rely on declaration order to find the next or previous value.
    */
   public static final int drawable_2131231354 = 2131231354;
   public static final int drawable_2131234863 = 2131234863;
   public static final int drawable_2131235734 = 2131235734;
   public static final int drawable_2131237572 = 2131237572;
   public static final int drawable_2131231566 = 2131231566;
   public static final int drawable_2131234934 = 2131234934;
   public static final int drawable_2131235735 = 2131235735;
   public static final int drawable_2131237670 = 2131237670;
   public static final int drawable_2131231626 = 2131231626;
   public static final int drawable_2131234940 = 2131234940;
   public static final int drawable_2131235736 = 2131235736;
   public static final int drawable_2131237671 = 2131237671;
   public static final int drawable_2131231627 = 2131231627;
   public static final int drawable_2131234941 = 2131234941;
   public static final int drawable_2131235737 = 2131235737;
   public static final int drawable_2131237672 = 2131237672;
   public static final int drawable_2131231667 = 2131231667;
   public static final int drawable_2131234944 = 2131234944;
   public static final int drawable_2131235738 = 2131235738;
   public static final int drawable_2131237673 = 2131237673;
   public static final int drawable_2131231764 = 2131231764;
   public static final int drawable_2131234983 = 2131234983;
   public static final int drawable_2131235778 = 2131235778;
   public static final int drawable_2131237674 = 2131237674;
   public static final int drawable_2131231765 = 2131231765;
   public static final int drawable_2131235002 = 2131235002;
   public static final int drawable_2131235863 = 2131235863;
   public static final int drawable_2131237675 = 2131237675;
   public static final int drawable_2131231766 = 2131231766;
   public static final int drawable_2131235042 = 2131235042;
   public static final int drawable_2131236292 = 2131236292;
   public static final int drawable_2131237676 = 2131237676;
   public static final int drawable_2131231767 = 2131231767;
   public static final int drawable_2131235065 = 2131235065;
   public static final int drawable_2131236293 = 2131236293;
   public static final int drawable_2131237677 = 2131237677;
   public static final int drawable_2131231888 = 2131231888;
   public static final int drawable_2131235098 = 2131235098;
   public static final int drawable_2131236488 = 2131236488;
   public static final int drawable_2131237678 = 2131237678;
   public static final int drawable_2131231889 = 2131231889;
   public static final int drawable_2131235102 = 2131235102;
   public static final int drawable_2131236511 = 2131236511;
   public static final int drawable_2131237693 = 2131237693;
   /**
    * Values jump here from the 2131231xxx range into 2131232575. The drawable_ values form
    * scattered clusters, not a continuous run, so no arithmetic on one field's value reliably
    * gives another field's value.
    */
   public static final int drawable_2131232575 = 2131232575;
   public static final int drawable_2131235103 = 2131235103;
   public static final int drawable_2131236512 = 2131236512;
   public static final int drawable_2131237846 = 2131237846;
   public static final int drawable_2131232580 = 2131232580;
   public static final int drawable_2131235104 = 2131235104;
   public static final int drawable_2131236513 = 2131236513;
   public static final int drawable_2131237847 = 2131237847;
   public static final int drawable_2131232648 = 2131232648;
   public static final int drawable_2131235105 = 2131235105;
   public static final int drawable_2131236522 = 2131236522;
   /**
    * Holds 2131238196, the largest value in the class. Its gap from the smallest value, 2131231228
    * on the first field, is 2131238196 - 2131231228 = 6968. Every value is well below
    * Integer.MAX_VALUE (2147483647), so each literal is a valid int without overflow or sign
    * change.
    */
   public static final int drawable_2131238196 = 2131238196;
   /**
    * From here the interleaving of values drops from four columns to three. The next lines cycle
    * through the 2131232xxx, 2131235xxx and 2131236xxx clusters. This is only a layout detail;
    * every field is read independently by name.
    */
   public static final int drawable_2131232649 = 2131232649;
   public static final int drawable_2131235106 = 2131235106;
   public static final int drawable_2131236773 = 2131236773;
   public static final int drawable_2131232651 = 2131232651;
   public static final int drawable_2131235108 = 2131235108;
   public static final int drawable_2131236774 = 2131236774;
   public static final int drawable_2131232652 = 2131232652;
   public static final int drawable_2131235109 = 2131235109;
   public static final int drawable_2131236790 = 2131236790;
   public static final int drawable_2131232653 = 2131232653;
   public static final int drawable_2131235111 = 2131235111;
   public static final int drawable_2131236792 = 2131236792;
   public static final int drawable_2131232654 = 2131232654;
   public static final int drawable_2131235112 = 2131235112;
   public static final int drawable_2131236797 = 2131236797;
   public static final int drawable_2131232655 = 2131232655;
   public static final int drawable_2131235113 = 2131235113;
   public static final int drawable_2131236798 = 2131236798;
   public static final int drawable_2131232656 = 2131232656;
   public static final int drawable_2131235115 = 2131235115;
   public static final int drawable_2131236800 = 2131236800;
   public static final int drawable_2131232657 = 2131232657;
   public static final int drawable_2131235116 = 2131235116;
   public static final int drawable_2131236803 = 2131236803;
   public static final int drawable_2131232772 = 2131232772;
   public static final int drawable_2131235117 = 2131235117;
   public static final int drawable_2131236806 = 2131236806;
   /**
    * The 2131233xxx cluster starts here and continues in steps of one from 2131233771 to
    * 2131233778 a few lines down. Only within short runs like this does adding one to a value give
    * another field's value.
    */
   public static final int drawable_2131233656 = 2131233656;
   public static final int drawable_2131235123 = 2131235123;
   public static final int drawable_2131236962 = 2131236962;
   public static final int drawable_2131233731 = 2131233731;
   public static final int drawable_2131235124 = 2131235124;
   public static final int drawable_2131237251 = 2131237251;
   public static final int drawable_2131233732 = 2131233732;
   public static final int drawable_2131235125 = 2131235125;
   public static final int drawable_2131237252 = 2131237252;
   public static final int drawable_2131233764 = 2131233764;
   public static final int drawable_2131235126 = 2131235126;
   public static final int drawable_2131237253 = 2131237253;
   public static final int drawable_2131233771 = 2131233771;
   public static final int drawable_2131235127 = 2131235127;
   public static final int drawable_2131237254 = 2131237254;
   public static final int drawable_2131233772 = 2131233772;
   public static final int drawable_2131235128 = 2131235128;
   public static final int drawable_2131237255 = 2131237255;
   public static final int drawable_2131233773 = 2131233773;
   public static final int drawable_2131235129 = 2131235129;
   public static final int drawable_2131237256 = 2131237256;
   public static final int drawable_2131233774 = 2131233774;
   public static final int drawable_2131235130 = 2131235130;
   public static final int drawable_2131237257 = 2131237257;
   public static final int drawable_2131233775 = 2131233775;
   public static final int drawable_2131235131 = 2131235131;
   public static final int drawable_2131237258 = 2131237258;
   public static final int drawable_2131233776 = 2131233776;
   public static final int drawable_2131235132 = 2131235132;
   public static final int drawable_2131237259 = 2131237259;
   public static final int drawable_2131233777 = 2131233777;
   public static final int drawable_2131235133 = 2131235133;
   public static final int drawable_2131237260 = 2131237260;
   public static final int drawable_2131233778 = 2131233778;
   public static final int drawable_2131235134 = 2131235134;
   public static final int drawable_2131237261 = 2131237261;
   public static final int drawable_2131233803 = 2131233803;
   public static final int drawable_2131235170 = 2131235170;
   public static final int drawable_2131237262 = 2131237262;
   public static final int drawable_2131233804 = 2131233804;
   public static final int drawable_2131235295 = 2131235295;
   public static final int drawable_2131237263 = 2131237263;
   /**
    * The 2131234xxx cluster starts here. Like the others it is split across the interleaved
    * columns, so its members are not adjacent in the source.
    */
   public static final int drawable_2131234092 = 2131234092;
   public static final int drawable_2131235308 = 2131235308;
   public static final int drawable_2131237264 = 2131237264;
   public static final int drawable_2131234093 = 2131234093;
   public static final int drawable_2131235309 = 2131235309;
   public static final int drawable_2131237265 = 2131237265;
   public static final int drawable_2131234227 = 2131234227;
   public static final int drawable_2131235310 = 2131235310;
   public static final int drawable_2131237266 = 2131237266;
   public static final int drawable_2131234228 = 2131234228;
   public static final int drawable_2131235425 = 2131235425;
   public static final int drawable_2131237267 = 2131237267;
   public static final int drawable_2131234278 = 2131234278;
   public static final int drawable_2131235601 = 2131235601;
   public static final int drawable_2131237268 = 2131237268;
   public static final int drawable_2131234314 = 2131234314;
   public static final int drawable_2131235696 = 2131235696;
   public static final int drawable_2131237269 = 2131237269;
   public static final int drawable_2131234408 = 2131234408;
   public static final int drawable_2131235699 = 2131235699;
   public static final int drawable_2131237292 = 2131237292;
   public static final int drawable_2131234469 = 2131234469;
   public static final int drawable_2131235716 = 2131235716;
   public static final int drawable_2131237293 = 2131237293;
   public static final int drawable_2131234520 = 2131234520;
   public static final int drawable_2131235726 = 2131235726;
   public static final int drawable_2131237294 = 2131237294;
   public static final int drawable_2131234631 = 2131234631;
   public static final int drawable_2131235728 = 2131235728;
   public static final int drawable_2131237295 = 2131237295;
   public static final int drawable_2131234765 = 2131234765;
   public static final int drawable_2131235729 = 2131235729;
   public static final int drawable_2131237567 = 2131237567;
   public static final int drawable_2131234766 = 2131234766;
   public static final int drawable_2131235730 = 2131235730;
   public static final int drawable_2131237568 = 2131237568;
   public static final int drawable_2131234809 = 2131234809;
   public static final int drawable_2131235731 = 2131235731;
   public static final int drawable_2131237569 = 2131237569;
   public static final int drawable_2131234824 = 2131234824;
   public static final int drawable_2131235732 = 2131235732;
   /**
    * Last drawable_ field, holding 2131237570. Counting from the first drawable_ field, 171 fields
    * share this naming pattern, each with a distinct value because the name, which Java forces to
    * be unique, spells the value.
    */
   public static final int drawable_2131237570 = 2131237570;
   /**
    * The mbridge_ fields start at 2131236596 and rise by exactly one per line, in declaration
    * order, to 2131236739 on the last field. That is 2131236739 - 2131236596 + 1 = 144 values for
    * 144 fields. No drawable_ value falls inside this range: the nearest ones are 2131236522 below
    * it and 2131236773 above it. So the class holds no duplicate values, and a lookup by value
    * matches at most one name.
    */
   public static final int mbridge_banner_close = 2131236596;
   public static final int mbridge_bottom_media_control = 2131236597;
   public static final int mbridge_cm_alertview_bg = 2131236598;
   public static final int mbridge_cm_alertview_cancel_bg = 2131236599;
   /**
    * The _nor and _pressed variants sit at consecutive values right after their base name, for
    * example 2131236599, 2131236600 and 2131236601 for the cancel set. Inserting a name inside
    * this block would shift every later value by one if the sequence is kept unbroken.
    */
   public static final int mbridge_cm_alertview_cancel_bg_nor = 2131236600;
   public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131236601;
   public static final int mbridge_cm_alertview_confirm_bg = 2131236602;
   public static final int mbridge_cm_alertview_confirm_bg_nor = 2131236603;
   public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131236604;
   /**
    * Same three-suffix grouping for the backward set: base 2131236605, then _disabled, _nor and
    * _selected at 2131236606 to 2131236608. The forward set below repeats it at 2131236620 to
    * 2131236623.
    */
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
   /**
    * Two names here differ only in spelling of a middle word, dialog versus dilaog at 2131236636.
    * Callers must use the name exactly as written, since Java resolves fields only by exact
    * identifier.
    */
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
   /**
    * The eight numbered sound fields run from 2131236655 for sound1 to 2131236662 for sound8. Each
    * value is 2131236654 plus the digit in its name, for example sound5 = 2131236654 + 5 =
    * 2131236659. Code that builds a value from a digit depends on this block staying consecutive.
    */
   public static final int mbridge_nativex_sound1 = 2131236655;
   public static final int mbridge_nativex_sound2 = 2131236656;
   public static final int mbridge_nativex_sound3 = 2131236657;
   public static final int mbridge_nativex_sound4 = 2131236658;
   public static final int mbridge_nativex_sound5 = 2131236659;
   public static final int mbridge_nativex_sound6 = 2131236660;
   public static final int mbridge_nativex_sound7 = 2131236661;
   public static final int mbridge_nativex_sound8 = 2131236662;
   /**
    * The sound_animation, sound_bg, sound_close and sound_open names continue the sequence
    * directly after sound8, from 2131236663 to 2131236666.
    */
   public static final int mbridge_nativex_sound_animation = 2131236663;
   public static final int mbridge_nativex_sound_bg = 2131236664;
   public static final int mbridge_nativex_sound_close = 2131236665;
   public static final int mbridge_nativex_sound_open = 2131236666;
   public static final int mbridge_order_layout_list_bg = 2131236667;
   public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131236668;
   public static final int mbridge_reward_close = 2131236669;
   public static final int mbridge_reward_close_ec = 2131236670;
   public static final int mbridge_reward_end_close_shape_oval = 2131236671;
   public static final int mbridge_reward_end_land_shape = 2131236672;
   public static final int mbridge_reward_end_pager_logo = 2131236673;
   public static final int mbridge_reward_end_shape_oval = 2131236674;
   /**
    * Paired _cn and _en fields sit on adjacent values, 2131236675 and 2131236676. Any code that
    * picks one by adding an offset depends on that adjacency.
    */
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
   /**
    * The two_title fields come in _land and _por pairs on consecutive values, land first. Arabia
    * starts at 2131236691, and each later language starts two higher, ending with russian at
    * 2131236703 and 2131236704.
    */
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
   /**
    * The zh and zh_trad entries have no _land or _por suffix, so they break the pair pattern. They
    * take single values 2131236705 and 2131236706, and any pairwise arithmetic over this group
    * must stop before them.
    */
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
   /**
    * The trailing 14, 14 and 10 in these names are part of the identifiers only. Their values are
    * 2131236717 to 2131236719 in the same running sequence, and the digits do not appear in them.
    */
   public static final int mbridge_shape_splash_circle_14 = 2131236717;
   public static final int mbridge_shape_splash_corners_14 = 2131236718;
   public static final int mbridge_shape_splash_rightbottom_corners_10 = 2131236719;
   /**
    * The _en and _zh variants again sit on adjacent values, 2131236720 and 2131236721.
    */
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
   /**
    * The star fields close the sequence at 2131236737, 2131236738 and 2131236739, in the order
    * full, full_while and half.
    */
   public static final int mbridge_video_common_full_star = 2131236737;
   public static final int mbridge_video_common_full_while_star = 2131236738;
   /**
    * Final constant, 2131236739. Adding a field after it that keeps the sequence would use
    * 2131236740, which is not used anywhere in this class.
    */
   public static final int mbridge_video_common_half_star = 2131236739;

   /**
    * Being private and empty, this constructor stops new R$drawable() from compiling outside the
    * class. Because the class declares it, Java generates no public default constructor, so static
    * field access is the only way in.
    */
   private R$drawable() {
   }
}
