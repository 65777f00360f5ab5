/*
 * Holds integer view identifiers as public static final fields in a class that cannot be
 * instantiated, so callers only ever read the fields by class name. The fields fall into two
 * groups that behave differently. The named fields carry literal values and are compile-time
 * constants. The id_ fields are blank finals filled by the static initializer, so their values are
 * fixed only when the class is loaded. No value repeats within the class, and the two groups
 * occupy separate numeric ranges.
 */
package com.lorrenia.quasato.shared.album;

public final class R$id {
  /**
   * Blank final with no initializer here; the static block below gives it its value. Because it is
   * not a constant expression, each read goes to this class at run time, and it cannot serve as a
   * switch case label. The hexadecimal suffix in the name equals the assigned value: 0x7f0b047f is
   * 2131428479.
   */
  public static final int id_7f0b047f;

  public static final int id_7f0b04f8;

  public static final int id_7f0b0bc9;

  public static final int id_7f0b1a7e;

  public static final int id_7f0b1ec3;

  public static final int id_7f0b278a;

  public static final int id_7f0b2897;

  public static final int id_7f0b28a4;

  public static final int id_7f0b29ce;

  /**
   * Literal-initialized fields like this are compile-time constants, which Java copies into every
   * class that reads them at compile time. Changing a value here therefore has no effect on those
   * readers until they are recompiled. This value opens a block of 171 fields, each exactly one
   * more than the field before it, running from 2131433055 to 2131433225.
   */
  public static final int mbridge_animation_click_view = 2131433055;

  public static final int mbridge_bottom_finger_bg = 2131433056;

  public static final int mbridge_bottom_icon_iv = 2131433057;

  public static final int mbridge_bottom_item_rl = 2131433058;

  public static final int mbridge_bottom_iv = 2131433059;

  public static final int mbridge_bottom_play_bg = 2131433060;

  public static final int mbridge_bottom_ration = 2131433061;

  public static final int mbridge_bottom_title_tv = 2131433062;

  public static final int mbridge_bt_container = 2131433063;

  public static final int mbridge_bt_container_root = 2131433064;

  public static final int mbridge_center_view = 2131433065;

  public static final int mbridge_choice_frl = 2131433066;

  public static final int mbridge_choice_one_countdown_tv = 2131433067;

  public static final int mbridge_cta_layout = 2131433068;

  public static final int mbridge_ec_layout_center = 2131433069;

  public static final int mbridge_ec_layout_top = 2131433070;

  public static final int mbridge_full_animation_content = 2131433071;

  public static final int mbridge_full_animation_player = 2131433072;

  public static final int mbridge_full_iv_close = 2131433073;

  public static final int mbridge_full_pb_loading = 2131433074;

  public static final int mbridge_full_player_parent = 2131433075;

  public static final int mbridge_full_rl_close = 2131433076;

  public static final int mbridge_full_rl_playcontainer = 2131433077;

  public static final int mbridge_full_tv_display_content = 2131433078;

  public static final int mbridge_full_tv_display_description = 2131433079;

  public static final int mbridge_full_tv_display_icon = 2131433080;

  public static final int mbridge_full_tv_display_title = 2131433081;

  public static final int mbridge_full_tv_feeds_star = 2131433082;

  public static final int mbridge_full_tv_install = 2131433083;

  public static final int mbridge_interstitial_pb = 2131433084;

  public static final int mbridge_iv_adbanner = 2131433085;

  public static final int mbridge_iv_adbanner_bg = 2131433086;

  public static final int mbridge_iv_appicon = 2131433087;

  public static final int mbridge_iv_close = 2131433088;

  public static final int mbridge_iv_flag = 2131433089;

  public static final int mbridge_iv_icon = 2131433090;

  public static final int mbridge_iv_iconbg = 2131433091;

  public static final int mbridge_iv_link = 2131433092;

  public static final int mbridge_iv_logo = 2131433093;

  public static final int mbridge_iv_pause = 2131433094;

  public static final int mbridge_iv_play = 2131433095;

  public static final int mbridge_iv_playend_pic = 2131433096;

  public static final int mbridge_iv_sound = 2131433097;

  public static final int mbridge_iv_sound_animation = 2131433098;

  public static final int mbridge_iv_vastclose = 2131433099;

  public static final int mbridge_iv_vastok = 2131433100;

  /**
   * Checks the one-step spacing midway through the block: 46 fields after the first, the value is
   * 2131433055 + 46 = 2131433101.
   */
  public static final int mbridge_layout_bottomLayout = 2131433101;

  public static final int mbridge_ll_loading = 2131433102;

  public static final int mbridge_ll_playerview_container = 2131433103;

  public static final int mbridge_lv_desc_tv = 2131433104;

  public static final int mbridge_lv_icon_iv = 2131433105;

  public static final int mbridge_lv_item_rl = 2131433106;

  public static final int mbridge_lv_iv = 2131433107;

  public static final int mbridge_lv_iv_bg = 2131433108;

  public static final int mbridge_lv_iv_burl = 2131433109;

  public static final int mbridge_lv_iv_cover = 2131433110;

  public static final int mbridge_lv_sv_starlevel = 2131433111;

  public static final int mbridge_lv_title_tv = 2131433112;

  public static final int mbridge_lv_tv_install = 2131433113;

  public static final int mbridge_more_offer_ll_item = 2131433114;

  public static final int mbridge_moreoffer_hls = 2131433115;

  public static final int mbridge_my_big_img = 2131433116;

  public static final int mbridge_native_ec_controller = 2131433117;

  public static final int mbridge_native_ec_layer_layout = 2131433118;

  public static final int mbridge_native_ec_layout = 2131433119;

  public static final int mbridge_native_endcard_feed_btn = 2131433120;

  public static final int mbridge_native_order_camp_controller = 2131433121;

  public static final int mbridge_native_order_camp_feed_btn = 2131433122;

  public static final int mbridge_native_pb = 2131433123;

  public static final int mbridge_native_rl_root = 2131433124;

  public static final int mbridge_nativex_webview_layout = 2131433125;

  public static final int mbridge_nativex_webview_layout_webview = 2131433126;

  public static final int mbridge_order_view_h_lv = 2131433127;

  public static final int mbridge_order_view_iv_close = 2131433128;

  public static final int mbridge_order_view_lv = 2131433129;

  public static final int mbridge_order_viewed_tv = 2131433130;

  public static final int mbridge_playercommon_ll_loading = 2131433131;

  public static final int mbridge_playercommon_ll_sur_container = 2131433132;

  public static final int mbridge_playercommon_rl_root = 2131433133;

  public static final int mbridge_progress = 2131433134;

  /**
   * This field and mbridge_progressBar1 just below differ only by the trailing digit, yet they
   * hold distinct values, 2131433135 and 2131433136.
   */
  public static final int mbridge_progressBar = 2131433135;

  public static final int mbridge_progressBar1 = 2131433136;

  public static final int mbridge_reward_bottom_widget = 2131433137;

  public static final int mbridge_reward_choice_one_like_iv = 2131433138;

  public static final int mbridge_reward_click_tv = 2131433139;

  public static final int mbridge_reward_cta_layout = 2131433140;

  public static final int mbridge_reward_desc_tv = 2131433141;

  public static final int mbridge_reward_end_card_item_iv = 2131433142;

  public static final int mbridge_reward_end_card_item_title_tv = 2131433143;

  public static final int mbridge_reward_end_card_like_tv = 2131433144;

  public static final int mbridge_reward_end_card_more_offer_rl = 2131433145;

  public static final int mbridge_reward_end_card_offer_title_rl = 2131433146;

  public static final int mbridge_reward_icon_riv = 2131433147;

  public static final int mbridge_reward_logo_iv = 2131433148;

  public static final int mbridge_reward_root_container = 2131433149;

  public static final int mbridge_reward_segment_progressbar = 2131433150;

  public static final int mbridge_reward_stars_mllv = 2131433151;

  public static final int mbridge_reward_title_tv = 2131433152;

  public static final int mbridge_rl_content = 2131433153;

  public static final int mbridge_rl_mediaview_root = 2131433154;

  public static final int mbridge_rl_playing_close = 2131433155;

  public static final int mbridge_sound_switch = 2131433156;

  public static final int mbridge_splash_feedback = 2131433157;

  public static final int mbridge_splash_iv_foregroundimage = 2131433158;

  public static final int mbridge_splash_iv_icon = 2131433159;

  public static final int mbridge_splash_iv_image = 2131433160;

  public static final int mbridge_splash_iv_image_bg = 2131433161;

  public static final int mbridge_splash_iv_link = 2131433162;

  public static final int mbridge_splash_landscape_foreground = 2131433163;

  public static final int mbridge_splash_layout_appinfo = 2131433164;

  public static final int mbridge_splash_layout_foreground = 2131433165;

  public static final int mbridge_splash_topcontroller = 2131433166;

  public static final int mbridge_splash_tv_adcircle = 2131433167;

  public static final int mbridge_splash_tv_adrect = 2131433168;

  public static final int mbridge_splash_tv_appinfo = 2131433169;

  public static final int mbridge_splash_tv_click = 2131433170;

  public static final int mbridge_splash_tv_permission = 2131433171;

  public static final int mbridge_splash_tv_privacy = 2131433172;

  public static final int mbridge_splash_tv_skip = 2131433173;

  public static final int mbridge_splash_tv_title = 2131433174;

  public static final int mbridge_sv_starlevel = 2131433175;

  public static final int mbridge_tag_icon = 2131433176;

  public static final int mbridge_tag_title = 2131433177;

  public static final int mbridge_temp_container = 2131433178;

  /**
   * At 124 fields past the start, the value is 2131433055 + 124 = 2131433179, still exactly one
   * per field.
   */
  public static final int mbridge_textView = 2131433179;

  public static final int mbridge_text_layout = 2131433180;

  public static final int mbridge_textureview = 2131433181;

  public static final int mbridge_title_layout = 2131433182;

  public static final int mbridge_top_control = 2131433183;

  public static final int mbridge_top_finger_bg = 2131433184;

  public static final int mbridge_top_icon_iv = 2131433185;

  public static final int mbridge_top_item_rl = 2131433186;

  public static final int mbridge_top_iv = 2131433187;

  public static final int mbridge_top_play_bg = 2131433188;

  public static final int mbridge_top_ration = 2131433189;

  public static final int mbridge_top_title_tv = 2131433190;

  public static final int mbridge_tv_appdesc = 2131433191;

  public static final int mbridge_tv_apptitle = 2131433192;

  public static final int mbridge_tv_count = 2131433193;

  public static final int mbridge_tv_cta = 2131433194;

  public static final int mbridge_tv_desc = 2131433195;

  public static final int mbridge_tv_install = 2131433196;

  public static final int mbridge_tv_number = 2131433197;

  public static final int mbridge_tv_number_layout = 2131433198;

  public static final int mbridge_tv_reward_status = 2131433199;

  public static final int mbridge_tv_title = 2131433200;

  public static final int mbridge_tv_vasttag = 2131433201;

  public static final int mbridge_tv_vasttitle = 2131433202;

  public static final int mbridge_vec_btn = 2131433203;

  public static final int mbridge_vec_iv_close = 2131433204;

  public static final int mbridge_vec_iv_icon = 2131433205;

  public static final int mbridge_vec_tv_desc = 2131433206;

  public static final int mbridge_vec_tv_title = 2131433207;

  public static final int mbridge_vfpv = 2131433208;

  public static final int mbridge_vfpv_fl = 2131433209;

  /**
   * The six alertview fields from here to mbridge_video_common_alertview_titleview take the
   * consecutive values 2131433210 through 2131433215.
   */
  public static final int mbridge_video_common_alertview_cancel_button = 2131433210;

  public static final int mbridge_video_common_alertview_confirm_button = 2131433211;

  public static final int mbridge_video_common_alertview_contentview = 2131433212;

  public static final int mbridge_video_common_alertview_contentview_scrollview = 2131433213;

  public static final int mbridge_video_common_alertview_line = 2131433214;

  public static final int mbridge_video_common_alertview_titleview = 2131433215;

  public static final int mbridge_video_progress_bar = 2131433216;

  public static final int mbridge_video_templete_container = 2131433217;

  public static final int mbridge_video_templete_progressbar = 2131433218;

  public static final int mbridge_video_templete_videoview = 2131433219;

  public static final int mbridge_video_templete_webview_parent = 2131433220;

  public static final int mbridge_videoview_bg = 2131433221;

  public static final int mbridge_view_cover = 2131433222;

  public static final int mbridge_viewgroup_ctaroot = 2131433223;

  public static final int mbridge_windwv_close = 2131433224;

  /**
   * Last and largest of the literal block. Three of the id_ values in the static block fall below
   * the block's first value, 2131433055, and six fall above this value, 2131433225, so no id_
   * value collides with any named field.
   */
  public static final int mbridge_windwv_content_rl = 2131433225;

  static {
    // Runs once, when the class is initialized, and assigns every blank final declared above. Java
    // requires each blank static final to be assigned exactly once here. Removing a line would
    // therefore stop the class from compiling rather than leave a field at zero.
    id_7f0b047f = 2131428479;
    id_7f0b04f8 = 2131428600;
    id_7f0b0bc9 = 2131430345;
    // The first of the values above the literal block: 0x7f0b1a7e is 2131434110, which is greater
    // than 2131433225.
    id_7f0b1a7e = 2131434110;
    id_7f0b1ec3 = 2131435203;
    id_7f0b278a = 2131437450;
    id_7f0b2897 = 2131437719;
    id_7f0b28a4 = 2131437732;
    // Largest value in the class; its suffix 29ce in hexadecimal gives 2131427328 + 10702 =
    // 2131438030.
    id_7f0b29ce = 2131438030;
  }

  /**
   * Private and empty, so no instance is ever made and all access goes through the static fields.
   */
  private R$id() {
  }
}
