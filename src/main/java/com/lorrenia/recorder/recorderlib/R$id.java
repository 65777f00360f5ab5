/*
 * Holds one fixed table of named int identifiers and nothing else. The fields are either short
 * letter or letter-digit names or descriptive names beginning with mbridge_, and each is a public
 * static final int set from a literal. There are no methods and no mutable state. Code that needs
 * an identifier reads the matching static field directly, so no call order or setup is required.
 * No two fields in the class hold the same value, so any value maps back to exactly one field
 * name.
 */
package com.lorrenia.recorder.recorderlib;

/**
 * The class is final and its only constructor is private, so the fields can only be reached as
 * static reads such as R$id.a, never through an instance or a subclass. Every field is a constant
 * expression, so the Java compiler copies its value into each class that reads it rather than
 * loading it from here at run time. A changed number therefore reaches only the callers that are
 * recompiled together with this file; stale copies keep the old value.
 */
public final class R$id {
  /**
   * The short-named fields follow the sequence a to z, A to Z, a0 to z0, A0 to Z0, a1 and so on up
   * to h5. Their values rise strictly along that sequence even where the declarations below
   * interleave two runs of it. For example, y is 2131428632 and z is 2131428671. A, declared much
   * later, is 2131428752, so it still comes after z.
   */
  public static final int a = 2131427405;
  
  public static final int b = 2131427910;
  
  public static final int c = 2131427935;
  
  public static final int d = 2131427938;
  
  public static final int e = 2131427939;
  
  public static final int f = 2131427940;
  
  public static final int g = 2131428008;
  
  public static final int h = 2131428016;
  
  public static final int i = 2131428017;
  
  public static final int j = 2131428018;
  
  public static final int k = 2131428082;
  
  public static final int l = 2131428148;
  
  /**
   * m, at 2131428206, is the last short name before the mbridge_ block, and the sequence picks up
   * again at n. The values of the mbridge_ fields lie far above m, so declaration position here
   * says nothing about numeric position.
   */
  public static final int m = 2131428206;
  
  /**
   * The mbridge_ fields form one unbroken run of consecutive integers. It starts here at
   * 2131433055 and each following field is exactly one higher, ending at 2131433225 on
   * mbridge_windwv_content_rl. That gives 171 fields for 171 values. A field inserted into the
   * middle of the run with a fresh value would either break the step of one or collide with a
   * neighbour.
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
   * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate Java
   * identifiers with three separate values, 2131433134, 2131433135 and 2131433136. Choosing the
   * wrong one compiles without complaint, so callers must match the exact spelling and case.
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
   * Field names in this run are case-sensitive as written, mixing lower case with capitals as in
   * mbridge_textView and mbridge_layout_bottomLayout. A caller that changes the capitalisation
   * names a field that does not exist and fails to compile.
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
  
  /**
   * This is the second-to-last field of the consecutive mbridge_ run, at 2131433224. Only
   * mbridge_windwv_content_rl, one higher, follows it before the short names resume.
   */
  public static final int mbridge_windwv_close = 2131433224;
  
  public static final int mbridge_windwv_content_rl = 2131433225;
  
  /**
   * The short-name sequence resumes with n at 2131428265, just above m. From n to z the values
   * rise steadily to 2131428671, continuing the same ordering that a to m began.
   */
  public static final int n = 2131428265;
  
  public static final int o = 2131428271;
  
  public static final int p = 2131428283;
  
  public static final int q = 2131428284;
  
  public static final int r = 2131428343;
  
  public static final int s = 2131428344;
  
  public static final int t = 2131428405;
  
  public static final int u = 2131428410;
  
  public static final int v = 2131428426;
  
  public static final int w = 2131428480;
  
  public static final int x = 2131428569;
  
  public static final int y = 2131428632;
  
  public static final int z = 2131428671;
  
  /**
   * From here on, two runs of the sequence are declared alternately: A0, B0 and so on, mixed with
   * A, B and so on. The values still belong to separate bands. A to Z lie between 2131428752 and
   * 2131429578, below a0 to z0. A0 to Z0 lie between 2131430859 and 2131431091, above z0. Reading
   * the declaration order alone would suggest a mixing of values that the numbers do not show.
   */
  public static final int A0 = 2131430859;
  
  public static final int B0 = 2131430860;
  
  public static final int C0 = 2131430861;
  
  public static final int D0 = 2131430862;
  
  public static final int E0 = 2131430867;
  
  public static final int F0 = 2131430869;
  
  public static final int G0 = 2131430873;
  
  /**
   * A begins the capital run at 2131428752, the first value above z. It is declared after G0 only
   * because of how the two runs alternate, not because of its value.
   */
  public static final int A = 2131428752;
  
  public static final int H0 = 2131430885;
  
  public static final int B = 2131428773;
  
  public static final int I0 = 2131430909;
  
  public static final int C = 2131428850;
  
  public static final int J0 = 2131430916;
  
  public static final int D = 2131428925;
  
  public static final int K0 = 2131430928;
  
  public static final int E = 2131428986;
  
  public static final int L0 = 2131430932;
  
  public static final int F = 2131429168;
  
  public static final int M0 = 2131430937;
  
  public static final int G = 2131429169;
  
  public static final int N0 = 2131430949;
  
  public static final int H = 2131429170;
  
  public static final int O0 = 2131430954;
  
  public static final int I = 2131429178;
  
  public static final int P0 = 2131430959;
  
  public static final int J = 2131429198;
  
  public static final int Q0 = 2131430976;
  
  public static final int K = 2131429199;
  
  public static final int R0 = 2131430987;
  
  public static final int L = 2131429200;
  
  public static final int S0 = 2131430998;
  
  public static final int M = 2131429201;
  
  public static final int T0 = 2131431005;
  
  public static final int N = 2131429202;
  
  public static final int U0 = 2131431038;
  
  public static final int O = 2131429299;
  
  public static final int V0 = 2131431039;
  
  public static final int P = 2131429455;
  
  public static final int W0 = 2131431043;
  
  public static final int Q = 2131429489;
  
  public static final int X0 = 2131431049;
  
  public static final int R = 2131429503;
  
  public static final int Y0 = 2131431090;
  
  public static final int S = 2131429519;
  
  public static final int Z0 = 2131431091;
  
  public static final int T = 2131429524;
  
  public static final int a1 = 2131431121;
  
  public static final int U = 2131429526;
  
  public static final int b1 = 2131431137;
  
  public static final int V = 2131429540;
  
  public static final int c1 = 2131431154;
  
  public static final int W = 2131429547;
  
  public static final int d1 = 2131431236;
  
  public static final int X = 2131429566;
  
  public static final int e1 = 2131431296;
  
  public static final int Y = 2131429576;
  
  public static final int f1 = 2131431307;
  
  public static final int Z = 2131429578;
  
  public static final int g1 = 2131431308;
  
  public static final int a0 = 2131429588;
  
  public static final int h1 = 2131431309;
  
  public static final int b0 = 2131429602;
  
  public static final int i1 = 2131431310;
  
  public static final int c0 = 2131429606;
  
  public static final int j1 = 2131431311;
  
  public static final int d0 = 2131429617;
  
  public static final int k1 = 2131431312;
  
  public static final int e0 = 2131429618;
  
  public static final int l1 = 2131431313;
  
  public static final int f0 = 2131429630;
  
  public static final int m1 = 2131431337;
  
  public static final int g0 = 2131429634;
  
  public static final int n1 = 2131431348;
  
  public static final int h0 = 2131429640;
  
  public static final int o1 = 2131431355;
  
  public static final int i0 = 2131429648;
  
  public static final int p1 = 2131431356;
  
  public static final int j0 = 2131429656;
  
  public static final int q1 = 2131431357;
  
  public static final int k0 = 2131429731;
  
  public static final int r1 = 2131431380;
  
  public static final int l0 = 2131429764;
  
  public static final int s1 = 2131431459;
  
  public static final int m0 = 2131430118;
  
  public static final int t1 = 2131431460;
  
  public static final int n0 = 2131430214;
  
  public static final int u1 = 2131431493;
  
  public static final int o0 = 2131430290;
  
  public static final int v1 = 2131431536;
  
  public static final int p0 = 2131430358;
  
  public static final int w1 = 2131431539;
  
  public static final int q0 = 2131430359;
  
  public static final int x1 = 2131431557;
  
  public static final int r0 = 2131430363;
  
  public static final int y1 = 2131431573;
  
  public static final int s0 = 2131430430;
  
  public static final int z1 = 2131431574;
  
  public static final int t0 = 2131430631;
  
  public static final int A1 = 2131431577;
  
  public static final int u0 = 2131430819;
  
  public static final int B1 = 2131431742;
  
  public static final int v0 = 2131430821;
  
  public static final int C1 = 2131431760;
  
  public static final int w0 = 2131430822;
  
  public static final int D1 = 2131432368;
  
  public static final int x0 = 2131430852;
  
  public static final int E1 = 2131432372;
  
  public static final int y0 = 2131430853;
  
  public static final int F1 = 2131432387;
  
  /**
   * z0, at 2131430856, closes the a0 to z0 run. A0, declared earlier at 2131430859, is the next
   * value above it, and a1 at 2131431121 follows Z0.
   */
  public static final int z0 = 2131430856;
  
  /**
   * After z0 the alternation ends, and the remaining short names are declared in plain sequence
   * order from G1 onward. Each field is therefore higher than the one declared before it, up to
   * h5.
   */
  public static final int G1 = 2131432400;
  
  public static final int H1 = 2131432401;
  
  public static final int I1 = 2131432419;
  
  public static final int J1 = 2131432422;
  
  public static final int K1 = 2131432439;
  
  public static final int L1 = 2131432441;
  
  public static final int M1 = 2131432466;
  
  public static final int N1 = 2131432521;
  
  public static final int O1 = 2131432540;
  
  public static final int P1 = 2131432547;
  
  public static final int Q1 = 2131432548;
  
  public static final int R1 = 2131432555;
  
  public static final int S1 = 2131432560;
  
  public static final int T1 = 2131432590;
  
  public static final int U1 = 2131432624;
  
  public static final int V1 = 2131432706;
  
  public static final int W1 = 2131432729;
  
  public static final int X1 = 2131432756;
  
  public static final int Y1 = 2131432789;
  
  public static final int Z1 = 2131432798;
  
  public static final int a2 = 2131432840;
  
  public static final int b2 = 2131432841;
  
  public static final int c2 = 2131432870;
  
  public static final int d2 = 2131432934;
  
  public static final int e2 = 2131432960;
  
  /**
   * f2, at 2131432970, is the last short-named value below the mbridge_ block. g2, on the next
   * declaration, at 2131433287, is the first above it. The whole mbridge_ range from 2131433055 to
   * 2131433225 fits in that gap with no overlap on either side.
   */
  public static final int f2 = 2131432970;
  
  public static final int g2 = 2131433287;
  
  public static final int h2 = 2131433314;
  
  public static final int i2 = 2131433315;
  
  public static final int j2 = 2131433395;
  
  public static final int k2 = 2131433507;
  
  public static final int l2 = 2131433508;
  
  public static final int m2 = 2131433722;
  
  public static final int n2 = 2131433735;
  
  public static final int o2 = 2131433759;
  
  public static final int p2 = 2131433761;
  
  public static final int q2 = 2131433764;
  
  public static final int r2 = 2131433766;
  
  public static final int s2 = 2131433767;
  
  public static final int t2 = 2131433805;
  
  public static final int u2 = 2131433807;
  
  public static final int v2 = 2131433808;
  
  public static final int w2 = 2131433858;
  
  public static final int x2 = 2131433860;
  
  public static final int y2 = 2131433872;
  
  public static final int z2 = 2131433873;
  
  public static final int A2 = 2131433953;
  
  public static final int B2 = 2131434081;
  
  public static final int C2 = 2131434088;
  
  public static final int D2 = 2131434104;
  
  public static final int E2 = 2131434113;
  
  public static final int F2 = 2131434119;
  
  public static final int G2 = 2131434139;
  
  public static final int H2 = 2131434140;
  
  public static final int I2 = 2131434141;
  
  public static final int J2 = 2131434142;
  
  public static final int K2 = 2131434149;
  
  public static final int L2 = 2131434150;
  
  public static final int M2 = 2131434151;
  
  public static final int N2 = 2131434193;
  
  public static final int O2 = 2131434199;
  
  public static final int P2 = 2131434209;
  
  public static final int Q2 = 2131434212;
  
  public static final int R2 = 2131434213;
  
  public static final int S2 = 2131434214;
  
  public static final int T2 = 2131434215;
  
  public static final int U2 = 2131434216;
  
  public static final int V2 = 2131434217;
  
  public static final int W2 = 2131434218;
  
  public static final int X2 = 2131434219;
  
  /**
   * S2 through Z2 and then a3 run through consecutive integers from 2131434214 to 2131434222. Here
   * as well, a new value placed between two of them would collide with an existing field.
   */
  public static final int Y2 = 2131434220;
  
  public static final int Z2 = 2131434221;
  
  public static final int a3 = 2131434222;
  
  public static final int b3 = 2131434223;
  
  public static final int c3 = 2131434277;
  
  public static final int d3 = 2131434297;
  
  public static final int e3 = 2131434386;
  
  public static final int f3 = 2131434387;
  
  public static final int g3 = 2131434441;
  
  public static final int h3 = 2131434461;
  
  public static final int i3 = 2131434479;
  
  public static final int j3 = 2131434552;
  
  public static final int k3 = 2131434581;
  
  public static final int l3 = 2131434669;
  
  public static final int m3 = 2131434676;
  
  public static final int n3 = 2131434694;
  
  public static final int o3 = 2131434696;
  
  public static final int p3 = 2131434699;
  
  public static final int q3 = 2131434700;
  
  public static final int r3 = 2131434704;
  
  public static final int s3 = 2131434705;
  
  public static final int t3 = 2131434709;
  
  public static final int u3 = 2131434717;
  
  public static final int v3 = 2131434732;
  
  public static final int w3 = 2131434750;
  
  public static final int x3 = 2131434817;
  
  public static final int y3 = 2131434818;
  
  public static final int z3 = 2131434819;
  
  public static final int A3 = 2131434861;
  
  public static final int B3 = 2131434893;
  
  public static final int C3 = 2131434988;
  
  public static final int D3 = 2131434992;
  
  public static final int E3 = 2131435030;
  
  public static final int F3 = 2131435044;
  
  public static final int G3 = 2131435046;
  
  public static final int H3 = 2131435047;
  
  public static final int I3 = 2131435048;
  
  public static final int J3 = 2131435139;
  
  public static final int K3 = 2131435232;
  
  public static final int L3 = 2131435337;
  
  public static final int M3 = 2131435375;
  
  public static final int N3 = 2131435495;
  
  public static final int O3 = 2131435506;
  
  public static final int P3 = 2131435507;
  
  public static final int Q3 = 2131435531;
  
  public static final int R3 = 2131435580;
  
  public static final int S3 = 2131436036;
  
  public static final int T3 = 2131436042;
  
  public static final int U3 = 2131436061;
  
  public static final int V3 = 2131436067;
  
  public static final int W3 = 2131436094;
  
  public static final int X3 = 2131436099;
  
  public static final int Y3 = 2131436144;
  
  public static final int Z3 = 2131436147;
  
  public static final int a4 = 2131436206;
  
  public static final int b4 = 2131436256;
  
  public static final int c4 = 2131436257;
  
  public static final int d4 = 2131436326;
  
  public static final int e4 = 2131436400;
  
  public static final int f4 = 2131436499;
  
  public static final int g4 = 2131436502;
  
  public static final int h4 = 2131436503;
  
  public static final int i4 = 2131436507;
  
  public static final int j4 = 2131436554;
  
  public static final int k4 = 2131436649;
  
  public static final int l4 = 2131436672;
  
  public static final int m4 = 2131436710;
  
  public static final int n4 = 2131436726;
  
  public static final int o4 = 2131436799;
  
  public static final int p4 = 2131436800;
  
  public static final int q4 = 2131436801;
  
  public static final int r4 = 2131436864;
  
  public static final int s4 = 2131436868;
  
  public static final int t4 = 2131436878;
  
  public static final int u4 = 2131436912;
  
  public static final int v4 = 2131436913;
  
  public static final int w4 = 2131436967;
  
  public static final int x4 = 2131436983;
  
  public static final int y4 = 2131437072;
  
  public static final int z4 = 2131437073;
  
  public static final int A4 = 2131437087;
  
  public static final int B4 = 2131437094;
  
  public static final int C4 = 2131437097;
  
  public static final int D4 = 2131437104;
  
  public static final int E4 = 2131437107;
  
  public static final int F4 = 2131437116;
  
  public static final int G4 = 2131437119;
  
  public static final int H4 = 2131437198;
  
  public static final int I4 = 2131437208;
  
  public static final int J4 = 2131437215;
  
  public static final int K4 = 2131437312;
  
  public static final int L4 = 2131437409;
  
  public static final int M4 = 2131437468;
  
  public static final int N4 = 2131437469;
  
  public static final int O4 = 2131437532;
  
  public static final int P4 = 2131437534;
  
  public static final int Q4 = 2131437592;
  
  public static final int R4 = 2131437607;
  
  public static final int S4 = 2131437710;
  
  public static final int T4 = 2131437875;
  
  public static final int U4 = 2131437876;
  
  public static final int V4 = 2131437900;
  
  public static final int W4 = 2131437907;
  
  public static final int X4 = 2131437966;
  
  public static final int Y4 = 2131437986;
  
  public static final int Z4 = 2131438007;
  
  public static final int a5 = 2131438008;
  
  public static final int b5 = 2131438036;
  
  public static final int c5 = 2131438068;
  
  public static final int d5 = 2131438192;
  
  public static final int e5 = 2131438197;
  
  public static final int f5 = 2131438218;
  
  public static final int g5 = 2131438223;
  
  /**
   * h5, at 2131438224, is the highest value in the class and the last entry of the short-name
   * sequence.
   */
  public static final int h5 = 2131438224;
  
  /**
   * The private constructor is empty and never called from inside the class, so no instance of
   * this class is ever created. It exists only so that the class can hold its static constants.
   */
  private R$id() {}
}
