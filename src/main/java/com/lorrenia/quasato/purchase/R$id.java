/*
 * Supplies integer ids for views and other id resources in two styles. The named fields carry
 * constant initializers, so javac inlines their numbers into readers and they can serve as switch
 * case labels. The id_ fields are blank finals set in a static initializer, so they are not
 * constant variables: they are read at run time, and the first read triggers that initializer. No
 * value is shared between the two groups, and nothing here changes after class initialization.
 */
package com.lorrenia.quasato.purchase;

public final class R$id {

    /**
     * The private constructor keeps the final class from being instantiated, so all access goes
     * through the static fields.
     */
    private R$id() {
    }

    // Ids named after their resource values, assigned in the static initializer
    public static final int id_7f0b02ff;
    /**
     * Each field declared without an initializer must be assigned exactly once in the static
     * block, or compilation fails; every name after id_ is the lower-case hex of the value it
     * receives.
     */
    public static final int id_7f0b03b9;
    public static final int id_7f0b0672;
    public static final int id_7f0b06df;
    public static final int id_7f0b0a0e;
    public static final int id_7f0b0a1f;
    public static final int id_7f0b0a20;
    public static final int id_7f0b0dd0;
    public static final int id_7f0b1175;
    public static final int id_7f0b11aa;
    public static final int id_7f0b11c9;
    public static final int id_7f0b156a;
    public static final int id_7f0b18ec;
    public static final int id_7f0b18ed;
    public static final int id_7f0b18ee;
    public static final int id_7f0b18ef;
    public static final int id_7f0b18f2;
    public static final int id_7f0b18f3;
    public static final int id_7f0b19f3;
    public static final int id_7f0b1afa;
    public static final int id_7f0b1afb;
    public static final int id_7f0b1b0c;
    public static final int id_7f0b21fd;
    public static final int id_7f0b2790;

    static {
        // Assignments follow the declaration order, and the values increase down the list with
        // gaps, such as 0x7f0b18ef followed by 0x7f0b18f2. Because these are set here rather than
        // in the declarations, a switch on a view id cannot use them as case labels, and a changed
        // value reaches readers without recompiling them.
        id_7f0b02ff = 0x7f0b02ff;
        id_7f0b03b9 = 0x7f0b03b9;
        id_7f0b0672 = 0x7f0b0672;
        id_7f0b06df = 0x7f0b06df;
        id_7f0b0a0e = 0x7f0b0a0e;
        id_7f0b0a1f = 0x7f0b0a1f;
        id_7f0b0a20 = 0x7f0b0a20;
        id_7f0b0dd0 = 0x7f0b0dd0;
        id_7f0b1175 = 0x7f0b1175;
        id_7f0b11aa = 0x7f0b11aa;
        id_7f0b11c9 = 0x7f0b11c9;
        id_7f0b156a = 0x7f0b156a;
        // Four of these ids, 0x7f0b18ec to 0x7f0b18ef, are consecutive, and so are the pairs
        // 0x7f0b0a1f and 0x7f0b0a20 and 0x7f0b1afa and 0x7f0b1afb.
        id_7f0b18ec = 0x7f0b18ec;
        id_7f0b18ed = 0x7f0b18ed;
        id_7f0b18ee = 0x7f0b18ee;
        id_7f0b18ef = 0x7f0b18ef;
        id_7f0b18f2 = 0x7f0b18f2;
        id_7f0b18f3 = 0x7f0b18f3;
        id_7f0b19f3 = 0x7f0b19f3;
        id_7f0b1afa = 0x7f0b1afa;
        id_7f0b1afb = 0x7f0b1afb;
        id_7f0b1b0c = 0x7f0b1b0c;
        id_7f0b21fd = 0x7f0b21fd;
        // 0x7f0b2790 is the largest value in this group. All 24 values here fall outside
        // 0x7f0b165f to 0x7f0b1709, the range of the named fields below, so no two fields in the
        // class share an id.
        id_7f0b2790 = 0x7f0b2790;
    }

    /**
     * The named fields start at 0x7f0b165f and rise by exactly one per line to 0x7f0b1709 on the
     * last, giving 171 distinct ids; a changed number here is seen by already compiled callers
     * only after they are rebuilt.
     */
    public static final int mbridge_animation_click_view = 0x7f0b165f;
    /**
     * The bottom_ fields here and the top_ fields further down come in seven matching pairs whose
     * ids differ by exactly 0x80, for example bottom_finger_bg 0x7f0b1660 and top_finger_bg
     * 0x7f0b16e0; that gap holds only while the 127 fields between them keep their places.
     */
    public static final int mbridge_bottom_finger_bg = 0x7f0b1660;
    public static final int mbridge_bottom_icon_iv = 0x7f0b1661;
    public static final int mbridge_bottom_item_rl = 0x7f0b1662;
    public static final int mbridge_bottom_iv = 0x7f0b1663;
    public static final int mbridge_bottom_play_bg = 0x7f0b1664;
    public static final int mbridge_bottom_ration = 0x7f0b1665;
    public static final int mbridge_bottom_title_tv = 0x7f0b1666;
    public static final int mbridge_bt_container = 0x7f0b1667;
    public static final int mbridge_bt_container_root = 0x7f0b1668;
    public static final int mbridge_center_view = 0x7f0b1669;
    public static final int mbridge_choice_frl = 0x7f0b166a;
    public static final int mbridge_choice_one_countdown_tv = 0x7f0b166b;
    public static final int mbridge_cta_layout = 0x7f0b166c;
    public static final int mbridge_ec_layout_center = 0x7f0b166d;
    public static final int mbridge_ec_layout_top = 0x7f0b166e;
    /**
     * The thirteen full_ ids run from 0x7f0b166f to 0x7f0b167b without gaps.
     */
    public static final int mbridge_full_animation_content = 0x7f0b166f;
    public static final int mbridge_full_animation_player = 0x7f0b1670;
    public static final int mbridge_full_iv_close = 0x7f0b1671;
    public static final int mbridge_full_pb_loading = 0x7f0b1672;
    public static final int mbridge_full_player_parent = 0x7f0b1673;
    public static final int mbridge_full_rl_close = 0x7f0b1674;
    public static final int mbridge_full_rl_playcontainer = 0x7f0b1675;
    public static final int mbridge_full_tv_display_content = 0x7f0b1676;
    public static final int mbridge_full_tv_display_description = 0x7f0b1677;
    public static final int mbridge_full_tv_display_icon = 0x7f0b1678;
    public static final int mbridge_full_tv_display_title = 0x7f0b1679;
    public static final int mbridge_full_tv_feeds_star = 0x7f0b167a;
    public static final int mbridge_full_tv_install = 0x7f0b167b;
    public static final int mbridge_interstitial_pb = 0x7f0b167c;
    /**
     * The sixteen iv_ fields occupy 0x7f0b167d to 0x7f0b168c, with iv_vastclose and iv_vastok as
     * the last two at 0x7f0b168b and 0x7f0b168c.
     */
    public static final int mbridge_iv_adbanner = 0x7f0b167d;
    public static final int mbridge_iv_adbanner_bg = 0x7f0b167e;
    public static final int mbridge_iv_appicon = 0x7f0b167f;
    public static final int mbridge_iv_close = 0x7f0b1680;
    public static final int mbridge_iv_flag = 0x7f0b1681;
    public static final int mbridge_iv_icon = 0x7f0b1682;
    public static final int mbridge_iv_iconbg = 0x7f0b1683;
    public static final int mbridge_iv_link = 0x7f0b1684;
    public static final int mbridge_iv_logo = 0x7f0b1685;
    public static final int mbridge_iv_pause = 0x7f0b1686;
    public static final int mbridge_iv_play = 0x7f0b1687;
    public static final int mbridge_iv_playend_pic = 0x7f0b1688;
    public static final int mbridge_iv_sound = 0x7f0b1689;
    public static final int mbridge_iv_sound_animation = 0x7f0b168a;
    public static final int mbridge_iv_vastclose = 0x7f0b168b;
    public static final int mbridge_iv_vastok = 0x7f0b168c;
    public static final int mbridge_layout_bottomLayout = 0x7f0b168d;
    public static final int mbridge_ll_loading = 0x7f0b168e;
    public static final int mbridge_ll_playerview_container = 0x7f0b168f;
    /**
     * The ten lv_ ids, from desc_tv to tv_install, run from 0x7f0b1690 to 0x7f0b1699, so lv_iv and
     * its bg, burl and cover variants are four neighbouring values, 0x7f0b1693 to 0x7f0b1696.
     */
    public static final int mbridge_lv_desc_tv = 0x7f0b1690;
    public static final int mbridge_lv_icon_iv = 0x7f0b1691;
    public static final int mbridge_lv_item_rl = 0x7f0b1692;
    public static final int mbridge_lv_iv = 0x7f0b1693;
    public static final int mbridge_lv_iv_bg = 0x7f0b1694;
    public static final int mbridge_lv_iv_burl = 0x7f0b1695;
    public static final int mbridge_lv_iv_cover = 0x7f0b1696;
    public static final int mbridge_lv_sv_starlevel = 0x7f0b1697;
    public static final int mbridge_lv_title_tv = 0x7f0b1698;
    public static final int mbridge_lv_tv_install = 0x7f0b1699;
    public static final int mbridge_more_offer_ll_item = 0x7f0b169a;
    public static final int mbridge_moreoffer_hls = 0x7f0b169b;
    public static final int mbridge_my_big_img = 0x7f0b169c;
    public static final int mbridge_native_ec_controller = 0x7f0b169d;
    public static final int mbridge_native_ec_layer_layout = 0x7f0b169e;
    public static final int mbridge_native_ec_layout = 0x7f0b169f;
    public static final int mbridge_native_endcard_feed_btn = 0x7f0b16a0;
    public static final int mbridge_native_order_camp_controller = 0x7f0b16a1;
    public static final int mbridge_native_order_camp_feed_btn = 0x7f0b16a2;
    public static final int mbridge_native_pb = 0x7f0b16a3;
    public static final int mbridge_native_rl_root = 0x7f0b16a4;
    public static final int mbridge_nativex_webview_layout = 0x7f0b16a5;
    public static final int mbridge_nativex_webview_layout_webview = 0x7f0b16a6;
    public static final int mbridge_order_view_h_lv = 0x7f0b16a7;
    public static final int mbridge_order_view_iv_close = 0x7f0b16a8;
    public static final int mbridge_order_view_lv = 0x7f0b16a9;
    public static final int mbridge_order_viewed_tv = 0x7f0b16aa;
    public static final int mbridge_playercommon_ll_loading = 0x7f0b16ab;
    public static final int mbridge_playercommon_ll_sur_container = 0x7f0b16ac;
    public static final int mbridge_playercommon_rl_root = 0x7f0b16ad;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate ids,
     * 0x7f0b16ae to 0x7f0b16b0, even though their names differ only by suffix.
     */
    public static final int mbridge_progress = 0x7f0b16ae;
    public static final int mbridge_progressBar = 0x7f0b16af;
    public static final int mbridge_progressBar1 = 0x7f0b16b0;
    /**
     * The sixteen reward_ ids run from 0x7f0b16b1 to 0x7f0b16c0, and the five end_card fields
     * among them are adjacent at 0x7f0b16b6 through 0x7f0b16ba.
     */
    public static final int mbridge_reward_bottom_widget = 0x7f0b16b1;
    public static final int mbridge_reward_choice_one_like_iv = 0x7f0b16b2;
    public static final int mbridge_reward_click_tv = 0x7f0b16b3;
    public static final int mbridge_reward_cta_layout = 0x7f0b16b4;
    public static final int mbridge_reward_desc_tv = 0x7f0b16b5;
    public static final int mbridge_reward_end_card_item_iv = 0x7f0b16b6;
    public static final int mbridge_reward_end_card_item_title_tv = 0x7f0b16b7;
    public static final int mbridge_reward_end_card_like_tv = 0x7f0b16b8;
    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0b16b9;
    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0b16ba;
    public static final int mbridge_reward_icon_riv = 0x7f0b16bb;
    public static final int mbridge_reward_logo_iv = 0x7f0b16bc;
    public static final int mbridge_reward_root_container = 0x7f0b16bd;
    public static final int mbridge_reward_segment_progressbar = 0x7f0b16be;
    public static final int mbridge_reward_stars_mllv = 0x7f0b16bf;
    public static final int mbridge_reward_title_tv = 0x7f0b16c0;
    public static final int mbridge_rl_content = 0x7f0b16c1;
    public static final int mbridge_rl_mediaview_root = 0x7f0b16c2;
    public static final int mbridge_rl_playing_close = 0x7f0b16c3;
    public static final int mbridge_sound_switch = 0x7f0b16c4;
    /**
     * The eighteen splash_ ids occupy 0x7f0b16c5 to 0x7f0b16d6; the tv_ fields among them, from
     * tv_adcircle to tv_title, take the last eight values, from 0x7f0b16cf onward.
     */
    public static final int mbridge_splash_feedback = 0x7f0b16c5;
    public static final int mbridge_splash_iv_foregroundimage = 0x7f0b16c6;
    public static final int mbridge_splash_iv_icon = 0x7f0b16c7;
    public static final int mbridge_splash_iv_image = 0x7f0b16c8;
    public static final int mbridge_splash_iv_image_bg = 0x7f0b16c9;
    public static final int mbridge_splash_iv_link = 0x7f0b16ca;
    public static final int mbridge_splash_landscape_foreground = 0x7f0b16cb;
    public static final int mbridge_splash_layout_appinfo = 0x7f0b16cc;
    public static final int mbridge_splash_layout_foreground = 0x7f0b16cd;
    public static final int mbridge_splash_topcontroller = 0x7f0b16ce;
    public static final int mbridge_splash_tv_adcircle = 0x7f0b16cf;
    public static final int mbridge_splash_tv_adrect = 0x7f0b16d0;
    public static final int mbridge_splash_tv_appinfo = 0x7f0b16d1;
    public static final int mbridge_splash_tv_click = 0x7f0b16d2;
    public static final int mbridge_splash_tv_permission = 0x7f0b16d3;
    public static final int mbridge_splash_tv_privacy = 0x7f0b16d4;
    public static final int mbridge_splash_tv_skip = 0x7f0b16d5;
    public static final int mbridge_splash_tv_title = 0x7f0b16d6;
    public static final int mbridge_sv_starlevel = 0x7f0b16d7;
    public static final int mbridge_tag_icon = 0x7f0b16d8;
    public static final int mbridge_tag_title = 0x7f0b16d9;
    public static final int mbridge_temp_container = 0x7f0b16da;
    public static final int mbridge_textView = 0x7f0b16db;
    public static final int mbridge_text_layout = 0x7f0b16dc;
    public static final int mbridge_textureview = 0x7f0b16dd;
    public static final int mbridge_title_layout = 0x7f0b16de;
    public static final int mbridge_top_control = 0x7f0b16df;
    public static final int mbridge_top_finger_bg = 0x7f0b16e0;
    public static final int mbridge_top_icon_iv = 0x7f0b16e1;
    public static final int mbridge_top_item_rl = 0x7f0b16e2;
    public static final int mbridge_top_iv = 0x7f0b16e3;
    public static final int mbridge_top_play_bg = 0x7f0b16e4;
    public static final int mbridge_top_ration = 0x7f0b16e5;
    public static final int mbridge_top_title_tv = 0x7f0b16e6;
    /**
     * The twelve tv_ ids run from 0x7f0b16e7 to 0x7f0b16f2, and tv_number_layout immediately
     * follows tv_number at 0x7f0b16ee.
     */
    public static final int mbridge_tv_appdesc = 0x7f0b16e7;
    public static final int mbridge_tv_apptitle = 0x7f0b16e8;
    public static final int mbridge_tv_count = 0x7f0b16e9;
    public static final int mbridge_tv_cta = 0x7f0b16ea;
    public static final int mbridge_tv_desc = 0x7f0b16eb;
    public static final int mbridge_tv_install = 0x7f0b16ec;
    public static final int mbridge_tv_number = 0x7f0b16ed;
    public static final int mbridge_tv_number_layout = 0x7f0b16ee;
    public static final int mbridge_tv_reward_status = 0x7f0b16ef;
    public static final int mbridge_tv_title = 0x7f0b16f0;
    public static final int mbridge_tv_vasttag = 0x7f0b16f1;
    public static final int mbridge_tv_vasttitle = 0x7f0b16f2;
    public static final int mbridge_vec_btn = 0x7f0b16f3;
    public static final int mbridge_vec_iv_close = 0x7f0b16f4;
    public static final int mbridge_vec_iv_icon = 0x7f0b16f5;
    public static final int mbridge_vec_tv_desc = 0x7f0b16f6;
    public static final int mbridge_vec_tv_title = 0x7f0b16f7;
    public static final int mbridge_vfpv = 0x7f0b16f8;
    public static final int mbridge_vfpv_fl = 0x7f0b16f9;
    /**
     * The six video_common_alertview ids sit together at 0x7f0b16fa to 0x7f0b16ff, with the cancel
     * and confirm buttons first.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f0b16fa;
    public static final int mbridge_video_common_alertview_confirm_button = 0x7f0b16fb;
    public static final int mbridge_video_common_alertview_contentview = 0x7f0b16fc;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0b16fd;
    public static final int mbridge_video_common_alertview_line = 0x7f0b16fe;
    public static final int mbridge_video_common_alertview_titleview = 0x7f0b16ff;
    public static final int mbridge_video_progress_bar = 0x7f0b1700;
    /**
     * The four video_templete ids are consecutive, 0x7f0b1701 to 0x7f0b1704, between
     * video_progress_bar and videoview_bg.
     */
    public static final int mbridge_video_templete_container = 0x7f0b1701;
    public static final int mbridge_video_templete_progressbar = 0x7f0b1702;
    public static final int mbridge_video_templete_videoview = 0x7f0b1703;
    public static final int mbridge_video_templete_webview_parent = 0x7f0b1704;
    public static final int mbridge_videoview_bg = 0x7f0b1705;
    public static final int mbridge_view_cover = 0x7f0b1706;
    public static final int mbridge_viewgroup_ctaroot = 0x7f0b1707;
    /**
     * The two windwv fields end the named run at 0x7f0b1708 and 0x7f0b1709, the highest named id
     * in the class.
     */
    public static final int mbridge_windwv_close = 0x7f0b1708;
    public static final int mbridge_windwv_content_rl = 0x7f0b1709;
}
