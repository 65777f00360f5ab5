/*
 * Maps color resource names to fixed int identifiers, so code can refer to each color by a named
 * constant instead of a raw number. Every field is a public static final int with a literal
 * initializer, so Java treats it as a constant variable. Code that references one takes the value
 * in when that code is compiled, and the value can serve as a switch case label. The class has no
 * state beyond these constants and cannot be instantiated.
 */
package com.lorrenia.ringslib;

/**
 * Final with a private constructor, so it serves only as a namespace, and callers read the fields
 * statically, for example R$color.mbridge_white.
 */
public final class R$color {
   /**
    * The values climb by one per field in the alphabetical order of the names, from 2131100724
    * here to 2131100780 for mbridge_white at the end. That gives 57 consecutive, distinct
    * identifiers, so no two names in this class share a value.
    */
   public static final int mbridge_black = 2131100724;
   public static final int mbridge_black_66 = 2131100725;
   public static final int mbridge_black_alpha_50 = 2131100726;
   public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131100727;
   public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131100728;
   /**
    * The digits in this name and the next do not appear in the values; this field holds
    * 2131100729, an identifier like its neighbours, not a color code.
    */
   public static final int mbridge_color_999999 = 2131100729;
   public static final int mbridge_color_cc000000 = 2131100730;
   public static final int mbridge_common_white = 2131100731;
   public static final int mbridge_cpb_blue = 2131100732;
   public static final int mbridge_cpb_blue_dark = 2131100733;
   public static final int mbridge_cpb_green = 2131100734;
   public static final int mbridge_cpb_green_dark = 2131100735;
   public static final int mbridge_cpb_grey = 2131100736;
   public static final int mbridge_cpb_red = 2131100737;
   public static final int mbridge_cpb_red_dark = 2131100738;
   public static final int mbridge_cpb_white = 2131100739;
   public static final int mbridge_dd_grey = 2131100740;
   public static final int mbridge_ee_grey = 2131100741;
   public static final int mbridge_more_offer_list_bg = 2131100742;
   public static final int mbridge_nativex_cta_txt_nor = 2131100743;
   public static final int mbridge_nativex_cta_txt_pre = 2131100744;
   public static final int mbridge_nativex_land_cta_bg_nor = 2131100745;
   public static final int mbridge_nativex_por_cta_bg_nor = 2131100746;
   public static final int mbridge_nativex_por_cta_bg_pre = 2131100747;
   public static final int mbridge_nativex_sound_bg = 2131100748;
   public static final int mbridge_purple_200 = 2131100749;
   public static final int mbridge_purple_500 = 2131100750;
   public static final int mbridge_purple_700 = 2131100751;
   public static final int mbridge_reward_black = 2131100752;
   public static final int mbridge_reward_cta_bg = 2131100753;
   public static final int mbridge_reward_desc_textcolor = 2131100754;
   public static final int mbridge_reward_endcard_hor_bg = 2131100755;
   public static final int mbridge_reward_endcard_land_bg = 2131100756;
   public static final int mbridge_reward_endcard_line_bg = 2131100757;
   public static final int mbridge_reward_endcard_vast_bg = 2131100758;
   public static final int mbridge_reward_kiloo_background = 2131100759;
   public static final int mbridge_reward_layer_text_bg = 2131100760;
   public static final int mbridge_reward_minicard_bg = 2131100761;
   public static final int mbridge_reward_six_black_transparent = 2131100762;
   public static final int mbridge_reward_six_black_transparent1 = 2131100763;
   public static final int mbridge_reward_six_black_transparent2 = 2131100764;
   public static final int mbridge_reward_title_textcolor = 2131100765;
   public static final int mbridge_reward_white = 2131100766;
   public static final int mbridge_splash_count_time_skip_text_color = 2131100767;
   public static final int mbridge_teal_200 = 2131100768;
   public static final int mbridge_teal_700 = 2131100769;
   public static final int mbridge_video_common_alertview_bg = 2131100770;
   public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131100771;
   public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131100772;
   public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131100773;
   public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131100774;
   public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131100775;
   public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131100776;
   public static final int mbridge_video_common_alertview_content_textcolor = 2131100777;
   public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131100778;
   public static final int mbridge_video_common_alertview_title_textcolor = 2131100779;
   public static final int mbridge_white = 2131100780;

   /**
    * Private with an empty body; its only effect is that no instance of this holder can be created
    * from outside the class.
    */
   private R$color() {
   }
}
