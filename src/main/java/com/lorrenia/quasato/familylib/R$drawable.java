/*
 * Holds integer identifiers grouped under the name drawable, split into two groups. The 144
 * mbridge fields are constant variables with initializers, so the compiler copies their literal
 * values into any class that reads them, and reading them does not initialize this class. The 73
 * drawableId fields are blank finals that the static block assigns, so readers load them at run
 * time, and the first such read runs that block. Nothing in the class reads its own fields; it is
 * only a table of names and numbers.
 */
package com.lorrenia.quasato.familylib;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from outside; the dollar sign is an ordinary identifier character here, so code refers to the
 * class as R$drawable, a top-level type in this package.
 */
public final class R$drawable {
  /**
   * Blank final, not a constant expression: it cannot serve as a switch case label, and its value
   * reaches callers only through a field read at run time. Its value, 2131231360, is 0x7f080280 in
   * hexadecimal, the digits after drawableId, so name and value must be changed together.
   */
  public static final int drawableId7f080280;

  /**
   * Declaration order alternates here between low and high identifiers, 0x7f080280 then
   * 0x7f080ccd, and the pattern continues through drawableId7f081c91; nothing in the class depends
   * on declaration order, since each field is read by name.
   */
  public static final int drawableId7f080ccd;

  public static final int drawableId7f08029f;

  public static final int drawableId7f080ccf;

  public static final int drawableId7f0802ea;

  public static final int drawableId7f080cd0;

  public static final int drawableId7f0802f5;

  public static final int drawableId7f080cd1;

  /**
   * 0x7f080371, 0x7f080372 and 0x7f080373 are adjacent values, yet the alternating layout places
   * each beside a high identifier, so numeric neighbours are not source neighbours.
   */
  public static final int drawableId7f080371;

  public static final int drawableId7f080d3a;

  public static final int drawableId7f080372;

  public static final int drawableId7f080ef4;

  public static final int drawableId7f080373;

  public static final int drawableId7f080f78;

  public static final int drawableId7f080377;

  public static final int drawableId7f080f80;

  public static final int drawableId7f080378;

  public static final int drawableId7f08107e;

  public static final int drawableId7f08037e;

  public static final int drawableId7f08107f;

  public static final int drawableId7f08037f;

  public static final int drawableId7f0810cf;

  public static final int drawableId7f080426;

  public static final int drawableId7f0810d1;

  public static final int drawableId7f080427;

  public static final int drawableId7f08117d;

  public static final int drawableId7f080428;

  public static final int drawableId7f08140b;

  public static final int drawableId7f080429;

  public static final int drawableId7f08141b;

  public static final int drawableId7f080802;

  public static final int drawableId7f08141c;

  public static final int drawableId7f080803;

  public static final int drawableId7f081455;

  public static final int drawableId7f080a37;

  public static final int drawableId7f081456;

  public static final int drawableId7f080a68;

  public static final int drawableId7f0817ed;

  public static final int drawableId7f080aeb;

  public static final int drawableId7f081b3d;

  public static final int drawableId7f080afd;

  public static final int drawableId7f081c91;

  /**
   * From here the identifiers rise in order, from 0x7f080afe to 0x7f080b32, but with gaps such as
   * 0x7f080b02, which no field in this class holds.
   */
  public static final int drawableId7f080afe;

  public static final int drawableId7f080aff;

  public static final int drawableId7f080b00;

  public static final int drawableId7f080b01;

  public static final int drawableId7f080b03;

  public static final int drawableId7f080b04;

  public static final int drawableId7f080b05;

  public static final int drawableId7f080b0d;

  public static final int drawableId7f080b13;

  public static final int drawableId7f080b17;

  public static final int drawableId7f080b19;

  public static final int drawableId7f080b1b;

  public static final int drawableId7f080b1c;

  public static final int drawableId7f080b1d;

  public static final int drawableId7f080b21;

  public static final int drawableId7f080b23;

  public static final int drawableId7f080b24;

  public static final int drawableId7f080b25;

  public static final int drawableId7f080b26;

  public static final int drawableId7f080b27;

  public static final int drawableId7f080b28;

  public static final int drawableId7f080b29;

  public static final int drawableId7f080b2a;

  public static final int drawableId7f080b2b;

  public static final int drawableId7f080b30;

  public static final int drawableId7f080b31;

  public static final int drawableId7f080b32;

  /**
   * The run 0x7f080cc4, 0x7f080cc5, 0x7f080cc6 and 0x7f080ccb sits just below 0x7f080ccd,
   * 0x7f080ccf, 0x7f080cd0 and 0x7f080cd1, which are declared near the top, so identifiers close
   * in value can be far apart in the source.
   */
  public static final int drawableId7f080cc4;

  public static final int drawableId7f080cc5;

  public static final int drawableId7f080cc6;

  public static final int drawableId7f080ccb;

  /**
   * Constant variable: its literal 2131236596 is copied into each class that reads it when that
   * class compiles, so changing the value here without recompiling those readers leaves them
   * holding the old number. The 144 such fields take every value from 2131236596 to 2131236739,
   * one each, rising by one in declaration order.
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

  /**
   * Eight fields numbered 1 to 8 take adjacent identifiers, 2131236655 to 2131236662, so the
   * suffix and the offset from mbridge_nativex_sound1 line up: sound5 is 2131236655 plus 4, which
   * is 2131236659.
   */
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

  /**
   * The _land and _por fields come in adjacent pairs, for example 2131236691 and 2131236692, with
   * the _land entry first in each pair from here through the russian pair.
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
   * The last constant, 2131236739; the nearest larger identifier in the class, 2131236845 for
   * drawableId7f0817ed, lies 106 above it, while drawableId7f081456 at 2131235926 lies below
   * 2131236596, so both blank-final groups stay clear of this run.
   */
  public static final int mbridge_video_common_half_star = 2131236739;

  static {
    // Runs once, during class initialization, which the first read of a drawableId field triggers;
    // each line assigns one blank final and none reads another, so the lines could be reordered
    // without changing any result. The compiler rejects the class if a blank final here is
    // assigned twice or left unassigned.
    drawableId7f080280 = 2131231360;
    drawableId7f080ccd = 2131233997;
    drawableId7f08029f = 2131231391;
    drawableId7f080ccf = 2131233999;
    drawableId7f0802ea = 2131231466;
    drawableId7f080cd0 = 2131234000;
    drawableId7f0802f5 = 2131231477;
    drawableId7f080cd1 = 2131234001;
    // Assignments follow the declaration order above exactly, alternating low and high values, so
    // a missing or misplaced entry shows up when the two lists are compared side by side.
    drawableId7f080371 = 2131231601;
    drawableId7f080d3a = 2131234106;
    drawableId7f080372 = 2131231602;
    drawableId7f080ef4 = 2131234548;
    drawableId7f080373 = 2131231603;
    drawableId7f080f78 = 2131234680;
    drawableId7f080377 = 2131231607;
    drawableId7f080f80 = 2131234688;
    drawableId7f080378 = 2131231608;
    drawableId7f08107e = 2131234942;
    drawableId7f08037e = 2131231614;
    drawableId7f08107f = 2131234943;
    drawableId7f08037f = 2131231615;
    drawableId7f0810cf = 2131235023;
    drawableId7f080426 = 2131231782;
    drawableId7f0810d1 = 2131235025;
    drawableId7f080427 = 2131231783;
    drawableId7f08117d = 2131235197;
    drawableId7f080428 = 2131231784;
    drawableId7f08140b = 2131235851;
    drawableId7f080429 = 2131231785;
    drawableId7f08141b = 2131235867;
    drawableId7f080802 = 2131232770;
    drawableId7f08141c = 2131235868;
    drawableId7f080803 = 2131232771;
    // 2131235925 and 2131235926 are adjacent, and lie 671 and 670 below the start of the constant
    // run at 2131236596.
    drawableId7f081455 = 2131235925;
    drawableId7f080a37 = 2131233335;
    drawableId7f081456 = 2131235926;
    drawableId7f080a68 = 2131233384;
    // 2131236845 is 0x7f0817ed, just past 0x7f081783, the hexadecimal form of the last constant,
    // 2131236739.
    drawableId7f0817ed = 2131236845;
    drawableId7f080aeb = 2131233515;
    drawableId7f081b3d = 2131237693;
    drawableId7f080afd = 2131233533;
    // 2131238033, or 0x7f081c91, is the largest value in the class and still below
    // Integer.MAX_VALUE, 2147483647, so every identifier here is a positive int.
    drawableId7f081c91 = 2131238033;
    drawableId7f080afe = 2131233534;
    drawableId7f080aff = 2131233535;
    drawableId7f080b00 = 2131233536;
    drawableId7f080b01 = 2131233537;
    drawableId7f080b03 = 2131233539;
    drawableId7f080b04 = 2131233540;
    drawableId7f080b05 = 2131233541;
    // 2131233549 is 0x7f080b0d; the neighbouring assignments skip 0x7f080b06 to 0x7f080b0c, none
    // of which any field here holds.
    drawableId7f080b0d = 2131233549;
    drawableId7f080b13 = 2131233555;
    drawableId7f080b17 = 2131233559;
    drawableId7f080b19 = 2131233561;
    drawableId7f080b1b = 2131233563;
    drawableId7f080b1c = 2131233564;
    drawableId7f080b1d = 2131233565;
    drawableId7f080b21 = 2131233569;
    drawableId7f080b23 = 2131233571;
    drawableId7f080b24 = 2131233572;
    drawableId7f080b25 = 2131233573;
    drawableId7f080b26 = 2131233574;
    drawableId7f080b27 = 2131233575;
    drawableId7f080b28 = 2131233576;
    drawableId7f080b29 = 2131233577;
    drawableId7f080b2a = 2131233578;
    drawableId7f080b2b = 2131233579;
    drawableId7f080b30 = 2131233584;
    drawableId7f080b31 = 2131233585;
    drawableId7f080b32 = 2131233586;
    drawableId7f080cc4 = 2131233988;
    drawableId7f080cc5 = 2131233989;
    drawableId7f080cc6 = 2131233990;
    // The last of the 73 assignments, matching the 73 drawableId declarations above; adding a
    // blank final field means adding its assignment in this block too, or compilation fails.
    drawableId7f080ccb = 2131233995;
  }

  /**
   * Private and empty, so no instance is ever made and the class acts only as a namespace for its
   * static fields.
   */
  private R$drawable() {
  }
}
