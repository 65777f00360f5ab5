/*
 * Maps drawable resource names to the integer ids that Android resource lookups take, as public
 * static final constants that javac inlines into any class compiled against them. Every value
 * begins 0x7f08; under the standard Android id layout, 0x7f is the app package byte and 08 the
 * type byte, so only the low 16 bits tell entries apart. Three runs appear: lettered lower fields
 * in 0x08cc–0x0942, lettered upper fields in 0x0943–0x0cd9, and mbridge_ fields in 0x16f4–0x1783.
 * Nothing is computed at run time; correctness rests on each literal matching the packaged
 * resource table.
 */
package com.lorrenia.chatlib;

public final class R$drawable {
    /**
     * The upper-lettered fields rise with their letter, from A at 0x0943 to S at 0x0cd9, and begin
     * exactly one id after drawableLowerZ (0x0942). Numerically they follow the lower run even
     * though they are declared first. Their names carry no resource name, so the literal is the
     * only link to an asset; check it against the resource table before reusing one.
     */
    public static final int drawableUpperA = 0x7f080943;
    public static final int drawableUpperB = 0x7f080944;
    /**
     * Ids skip here: B is 0x0944 and C is 0x094b, a step of 7. Neighbouring letters therefore do
     * not imply neighbouring resources, and no value may be derived by adding an offset to
     * another.
     */
    public static final int drawableUpperC = 0x7f08094b;
    public static final int drawableUpperD = 0x7f080954;
    public static final int drawableUpperE = 0x7f080955;
    public static final int drawableUpperF = 0x7f080956;
    public static final int drawableUpperG = 0x7f080978;
    public static final int drawableUpperH = 0x7f080979;
    public static final int drawableUpperI = 0x7f08097a;
    public static final int drawableUpperJ = 0x7f080982;
    /**
     * K (0x0ae7) sits 0x165 above J (0x0982), and L (0x0ae8) to M (0x0bbf) is another wide jump.
     * These are the largest gaps in the upper run, which again rules out computing one id from
     * another.
     */
    public static final int drawableUpperK = 0x7f080ae7;
    public static final int drawableUpperL = 0x7f080ae8;
    public static final int drawableUpperM = 0x7f080bbf;
    public static final int drawableUpperN = 0x7f080c14;
    public static final int drawableUpperO = 0x7f080c17;
    public static final int drawableUpperP = 0x7f080c18;
    public static final int drawableUpperQ = 0x7f080c1a;
    public static final int drawableUpperR = 0x7f080cba;
    public static final int drawableUpperS = 0x7f080cd9;
    /**
     * The lower-lettered run starts at 0x08cc, the smallest id in the class, and rises with each
     * letter up to Z at 0x0942. As with the upper run, the name says nothing about the asset, so
     * renaming or reordering these lines must leave every literal unchanged.
     */
    public static final int drawableLowerA = 0x7f0808cc;
    public static final int drawableLowerB = 0x7f0808cd;
    public static final int drawableLowerC = 0x7f0808cf;
    public static final int drawableLowerD = 0x7f0808d0;
    public static final int drawableLowerE = 0x7f0808d1;
    public static final int drawableLowerF = 0x7f0808d7;
    public static final int drawableLowerG = 0x7f0808d8;
    public static final int drawableLowerH = 0x7f0808d9;
    public static final int drawableLowerI = 0x7f0808e6;
    public static final int drawableLowerJ = 0x7f0808e7;
    public static final int drawableLowerK = 0x7f0808e8;
    public static final int drawableLowerL = 0x7f0808e9;
    public static final int drawableLowerM = 0x7f0808ea;
    public static final int drawableLowerN = 0x7f0808f7;
    public static final int drawableLowerO = 0x7f0808f8;
    /**
     * O (0x08f8) to P (0x0911) is a step of 0x19, the largest inside the lower run, which shows
     * that the letters are labels and not an index.
     */
    public static final int drawableLowerP = 0x7f080911;
    public static final int drawableLowerQ = 0x7f080927;
    public static final int drawableLowerR = 0x7f080928;
    public static final int drawableLowerS = 0x7f080932;
    public static final int drawableLowerT = 0x7f080935;
    public static final int drawableLowerU = 0x7f080939;
    public static final int drawableLowerV = 0x7f08093b;
    public static final int drawableLowerW = 0x7f08093c;
    public static final int drawableLowerX = 0x7f08093d;
    public static final int drawableLowerY = 0x7f08093e;
    /**
     * Z at 0x0942 is the top of the lower run. The next id up, 0x0943, belongs to drawableUpperA,
     * so the two lettered runs meet with no id between them.
     */
    public static final int drawableLowerZ = 0x7f080942;
    /**
     * The mbridge_ fields form one unbroken run of 144 ids, 0x16f4 through 0x1783 (0x1783 − 0x16f4
     * + 1 = 0x90 = 144), each one above the line before. The names are in alphabetical order, so
     * id order follows the names as spelled.
     */
    public static final int mbridge_banner_close = 0x7f0816f4; // drawable.mbridge_banner_close
    public static final int mbridge_bottom_media_control = 0x7f0816f5; // drawable.mbridge_bottom_media_control
    /**
     * The alertview backgrounds come as a base id followed by _nor and _pressed variants, for
     * example cancel_bg 0x16f7, cancel_bg_nor 0x16f8 and cancel_bg_pressed 0x16f9. Each variant is
     * a separate resource with its own id, so code that switches between them must name the exact
     * constant.
     */
    public static final int mbridge_cm_alertview_bg = 0x7f0816f6; // drawable.mbridge_cm_alertview_bg
    public static final int mbridge_cm_alertview_cancel_bg = 0x7f0816f7; // drawable.mbridge_cm_alertview_cancel_bg
    public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f0816f8; // drawable.mbridge_cm_alertview_cancel_bg_nor
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f0816f9; // drawable.mbridge_cm_alertview_cancel_bg_pressed
    public static final int mbridge_cm_alertview_confirm_bg = 0x7f0816fa; // drawable.mbridge_cm_alertview_confirm_bg
    public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f0816fb; // drawable.mbridge_cm_alertview_confirm_bg_nor
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f0816fc; // drawable.mbridge_cm_alertview_confirm_bg_pressed
    /**
     * backward, backward_disabled, backward_nor and backward_selected take the four consecutive
     * ids 0x16fd–0x1700. The carry from 0x16ff to 0x1700 is an ordinary increment, not the start
     * of a new block.
     */
    public static final int mbridge_cm_backward = 0x7f0816fd; // drawable.mbridge_cm_backward
    public static final int mbridge_cm_backward_disabled = 0x7f0816fe; // drawable.mbridge_cm_backward_disabled
    public static final int mbridge_cm_backward_nor = 0x7f0816ff; // drawable.mbridge_cm_backward_nor
    public static final int mbridge_cm_backward_selected = 0x7f081700; // drawable.mbridge_cm_backward_selected
    public static final int mbridge_cm_circle_50black = 0x7f081701; // drawable.mbridge_cm_circle_50black
    public static final int mbridge_cm_end_animation = 0x7f081702; // drawable.mbridge_cm_end_animation
    public static final int mbridge_cm_exits = 0x7f081703; // drawable.mbridge_cm_exits
    public static final int mbridge_cm_exits_nor = 0x7f081704; // drawable.mbridge_cm_exits_nor
    public static final int mbridge_cm_exits_selected = 0x7f081705; // drawable.mbridge_cm_exits_selected
    public static final int mbridge_cm_feedback_btn_bg = 0x7f081706; // drawable.mbridge_cm_feedback_btn_bg
    public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f081707; // drawable.mbridge_cm_feedback_choice_btn_bg
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f081708; // drawable.mbridge_cm_feedback_choice_btn_bg_nor
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f081709; // drawable.mbridge_cm_feedback_choice_btn_bg_pressed
    public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f08170a; // drawable.mbridge_cm_feedback_dialog_view_bg
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f08170b; // drawable.mbridge_cm_feedback_dialog_view_btn_bg
    /**
     * The forward group mirrors the backward group with the same suffix order at 0x170c–0x170f,
     * exactly 0x0f above its counterparts. A given suffix therefore sits at the same position
     * inside either group.
     */
    public static final int mbridge_cm_forward = 0x7f08170c; // drawable.mbridge_cm_forward
    public static final int mbridge_cm_forward_disabled = 0x7f08170d; // drawable.mbridge_cm_forward_disabled
    public static final int mbridge_cm_forward_nor = 0x7f08170e; // drawable.mbridge_cm_forward_nor
    public static final int mbridge_cm_forward_selected = 0x7f08170f; // drawable.mbridge_cm_forward_selected
    public static final int mbridge_cm_head = 0x7f081710; // drawable.mbridge_cm_head
    public static final int mbridge_cm_highlight = 0x7f081711; // drawable.mbridge_cm_highlight
    public static final int mbridge_cm_progress = 0x7f081712; // drawable.mbridge_cm_progress
    public static final int mbridge_cm_progress_drawable = 0x7f081713; // drawable.mbridge_cm_progress_drawable
    public static final int mbridge_cm_progress_icon = 0x7f081714; // drawable.mbridge_cm_progress_icon
    public static final int mbridge_cm_refresh = 0x7f081715; // drawable.mbridge_cm_refresh
    public static final int mbridge_cm_refresh_nor = 0x7f081716; // drawable.mbridge_cm_refresh_nor
    public static final int mbridge_cm_refresh_selected = 0x7f081717; // drawable.mbridge_cm_refresh_selected
    public static final int mbridge_cm_tail = 0x7f081718; // drawable.mbridge_cm_tail
    /**
     * The star ids here and the three at the end of the class (0x1781–0x1783) are scattered rather
     * than grouped, because each one's place in the run follows the alphabetical order of its full
     * name.
     */
    public static final int mbridge_demo_star_nor = 0x7f081719; // drawable.mbridge_demo_star_nor
    public static final int mbridge_demo_star_sel = 0x7f08171a; // drawable.mbridge_demo_star_sel
    /**
     * dialog_star_sel (0x171b) comes before dilaog_star_nor (0x171c) because the run compares
     * names exactly as spelled, and "dia" sorts before "dil".
     */
    public static final int mbridge_download_message_dialog_star_sel = 0x7f08171b; // drawable.mbridge_download_message_dialog_star_sel
    public static final int mbridge_download_message_dilaog_star_nor = 0x7f08171c; // drawable.mbridge_download_message_dilaog_star_nor
    public static final int mbridge_finger_media_control = 0x7f08171d; // drawable.mbridge_finger_media_control
    public static final int mbridge_icon_click_circle = 0x7f08171e; // drawable.mbridge_icon_click_circle
    public static final int mbridge_icon_click_hand = 0x7f08171f; // drawable.mbridge_icon_click_hand
    public static final int mbridge_icon_play_bg = 0x7f081720; // drawable.mbridge_icon_play_bg
    public static final int mbridge_native_advanced_close_icon = 0x7f081721; // drawable.mbridge_native_advanced_close_icon
    public static final int mbridge_native_bg_loading_camera = 0x7f081722; // drawable.mbridge_native_bg_loading_camera
    public static final int mbridge_nativex_close = 0x7f081723; // drawable.mbridge_nativex_close
    /**
     * The four cta_ drawables combine land or por with nor or pre in ids 0x1724–0x1727. Choosing
     * one means naming both parts in the constant, not offsetting from a base id.
     */
    public static final int mbridge_nativex_cta_land_nor = 0x7f081724; // drawable.mbridge_nativex_cta_land_nor
    public static final int mbridge_nativex_cta_land_pre = 0x7f081725; // drawable.mbridge_nativex_cta_land_pre
    public static final int mbridge_nativex_cta_por_nor = 0x7f081726; // drawable.mbridge_nativex_cta_por_nor
    public static final int mbridge_nativex_cta_por_pre = 0x7f081727; // drawable.mbridge_nativex_cta_por_pre
    public static final int mbridge_nativex_full_land_close = 0x7f081728; // drawable.mbridge_nativex_full_land_close
    public static final int mbridge_nativex_full_protial_close = 0x7f081729; // drawable.mbridge_nativex_full_protial_close
    public static final int mbridge_nativex_fullview_background = 0x7f08172a; // drawable.mbridge_nativex_fullview_background
    public static final int mbridge_nativex_pause = 0x7f08172b; // drawable.mbridge_nativex_pause
    public static final int mbridge_nativex_play = 0x7f08172c; // drawable.mbridge_nativex_play
    public static final int mbridge_nativex_play_bg = 0x7f08172d; // drawable.mbridge_nativex_play_bg
    public static final int mbridge_nativex_play_progress = 0x7f08172e; // drawable.mbridge_nativex_play_progress
    /**
     * sound1 to sound8 occupy 0x172f–0x1736 in numeric order, so sound n has id 0x172e + n (sound1
     * = 0x172f, sound8 = 0x1736). That relation holds only while these literals stay as written.
     */
    public static final int mbridge_nativex_sound1 = 0x7f08172f; // drawable.mbridge_nativex_sound1
    public static final int mbridge_nativex_sound2 = 0x7f081730; // drawable.mbridge_nativex_sound2
    public static final int mbridge_nativex_sound3 = 0x7f081731; // drawable.mbridge_nativex_sound3
    public static final int mbridge_nativex_sound4 = 0x7f081732; // drawable.mbridge_nativex_sound4
    public static final int mbridge_nativex_sound5 = 0x7f081733; // drawable.mbridge_nativex_sound5
    public static final int mbridge_nativex_sound6 = 0x7f081734; // drawable.mbridge_nativex_sound6
    public static final int mbridge_nativex_sound7 = 0x7f081735; // drawable.mbridge_nativex_sound7
    public static final int mbridge_nativex_sound8 = 0x7f081736; // drawable.mbridge_nativex_sound8
    /**
     * sound_animation (0x1737) sorts after sound8 because '_' comes after '8' in character order.
     * sound_bg, sound_close and sound_open then continue up to 0x173a.
     */
    public static final int mbridge_nativex_sound_animation = 0x7f081737; // drawable.mbridge_nativex_sound_animation
    public static final int mbridge_nativex_sound_bg = 0x7f081738; // drawable.mbridge_nativex_sound_bg
    public static final int mbridge_nativex_sound_close = 0x7f081739; // drawable.mbridge_nativex_sound_close
    public static final int mbridge_nativex_sound_open = 0x7f08173a; // drawable.mbridge_nativex_sound_open
    public static final int mbridge_order_layout_list_bg = 0x7f08173b; // drawable.mbridge_order_layout_list_bg
    /**
     * The reward_ drawables run from 0x173c to 0x1769, 46 ids (0x1769 − 0x173c + 1 = 0x2e), with
     * no other prefix between them.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f08173c; // drawable.mbridge_reward_activity_ad_end_land_des_rl_hot
    public static final int mbridge_reward_close = 0x7f08173d; // drawable.mbridge_reward_close
    public static final int mbridge_reward_close_ec = 0x7f08173e; // drawable.mbridge_reward_close_ec
    public static final int mbridge_reward_end_close_shape_oval = 0x7f08173f; // drawable.mbridge_reward_end_close_shape_oval
    public static final int mbridge_reward_end_land_shape = 0x7f081740; // drawable.mbridge_reward_end_land_shape
    public static final int mbridge_reward_end_pager_logo = 0x7f081741; // drawable.mbridge_reward_end_pager_logo
    public static final int mbridge_reward_end_shape_oval = 0x7f081742; // drawable.mbridge_reward_end_shape_oval
    public static final int mbridge_reward_flag_cn = 0x7f081743; // drawable.mbridge_reward_flag_cn
    public static final int mbridge_reward_flag_en = 0x7f081744; // drawable.mbridge_reward_flag_en
    public static final int mbridge_reward_more_offer_default_bg = 0x7f081745; // drawable.mbridge_reward_more_offer_default_bg
    public static final int mbridge_reward_notice = 0x7f081746; // drawable.mbridge_reward_notice
    public static final int mbridge_reward_shape_choice = 0x7f081747; // drawable.mbridge_reward_shape_choice
    public static final int mbridge_reward_shape_choice_rl = 0x7f081748; // drawable.mbridge_reward_shape_choice_rl
    public static final int mbridge_reward_shape_end_pager = 0x7f081749; // drawable.mbridge_reward_shape_end_pager
    public static final int mbridge_reward_shape_mf_selector = 0x7f08174a; // drawable.mbridge_reward_shape_mf_selector
    public static final int mbridge_reward_shape_mof_like_normal = 0x7f08174b; // drawable.mbridge_reward_shape_mof_like_normal
    public static final int mbridge_reward_shape_mof_like_pressed = 0x7f08174c; // drawable.mbridge_reward_shape_mof_like_pressed
    public static final int mbridge_reward_shape_order = 0x7f08174d; // drawable.mbridge_reward_shape_order
    public static final int mbridge_reward_shape_order_history = 0x7f08174e; // drawable.mbridge_reward_shape_order_history
    public static final int mbridge_reward_shape_progress = 0x7f08174f; // drawable.mbridge_reward_shape_progress
    public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f081750; // drawable.mbridge_reward_shape_videoend_buttonbg
    public static final int mbridge_reward_sound_close = 0x7f081751; // drawable.mbridge_reward_sound_close
    public static final int mbridge_reward_sound_open = 0x7f081752; // drawable.mbridge_reward_sound_open
    /**
     * The two_title group holds land and por variants for seven suffixes (14 ids, 0x1753–0x1760),
     * followed by zh and zh_trad (0x1761, 0x1762), which have no such pair. A lookup keyed on
     * suffix and variant must treat those last two separately.
     */
    public static final int mbridge_reward_two_title_arabia_land = 0x7f081753; // drawable.mbridge_reward_two_title_arabia_land
    public static final int mbridge_reward_two_title_arabia_por = 0x7f081754; // drawable.mbridge_reward_two_title_arabia_por
    public static final int mbridge_reward_two_title_en_land = 0x7f081755; // drawable.mbridge_reward_two_title_en_land
    public static final int mbridge_reward_two_title_en_por = 0x7f081756; // drawable.mbridge_reward_two_title_en_por
    public static final int mbridge_reward_two_title_france_land = 0x7f081757; // drawable.mbridge_reward_two_title_france_land
    public static final int mbridge_reward_two_title_france_por = 0x7f081758; // drawable.mbridge_reward_two_title_france_por
    public static final int mbridge_reward_two_title_germany_land = 0x7f081759; // drawable.mbridge_reward_two_title_germany_land
    public static final int mbridge_reward_two_title_germany_por = 0x7f08175a; // drawable.mbridge_reward_two_title_germany_por
    public static final int mbridge_reward_two_title_japan_land = 0x7f08175b; // drawable.mbridge_reward_two_title_japan_land
    public static final int mbridge_reward_two_title_japan_por = 0x7f08175c; // drawable.mbridge_reward_two_title_japan_por
    public static final int mbridge_reward_two_title_korea_land = 0x7f08175d; // drawable.mbridge_reward_two_title_korea_land
    public static final int mbridge_reward_two_title_korea_por = 0x7f08175e; // drawable.mbridge_reward_two_title_korea_por
    public static final int mbridge_reward_two_title_russian_land = 0x7f08175f; // drawable.mbridge_reward_two_title_russian_land
    public static final int mbridge_reward_two_title_russian_por = 0x7f081760; // drawable.mbridge_reward_two_title_russian_por
    public static final int mbridge_reward_two_title_zh = 0x7f081761; // drawable.mbridge_reward_two_title_zh
    public static final int mbridge_reward_two_title_zh_trad = 0x7f081762; // drawable.mbridge_reward_two_title_zh_trad
    public static final int mbridge_reward_user = 0x7f081763; // drawable.mbridge_reward_user
    public static final int mbridge_reward_vast_end_close = 0x7f081764; // drawable.mbridge_reward_vast_end_close
    public static final int mbridge_reward_vast_end_ok = 0x7f081765; // drawable.mbridge_reward_vast_end_ok
    public static final int mbridge_reward_video_icon = 0x7f081766; // drawable.mbridge_reward_video_icon
    public static final int mbridge_reward_video_progress_bg = 0x7f081767; // drawable.mbridge_reward_video_progress_bg
    public static final int mbridge_reward_video_progressbar_bg = 0x7f081768; // drawable.mbridge_reward_video_progressbar_bg
    public static final int mbridge_reward_video_time_count_num_bg = 0x7f081769; // drawable.mbridge_reward_video_time_count_num_bg
    /**
     * Numbers inside names such as corners_14 and rightbottom_corners_10 are part of the resource
     * name only; they have no relation to the ids 0x176a–0x176f.
     */
    public static final int mbridge_shape_btn = 0x7f08176a; // drawable.mbridge_shape_btn
    public static final int mbridge_shape_corners_bg = 0x7f08176b; // drawable.mbridge_shape_corners_bg
    public static final int mbridge_shape_line = 0x7f08176c; // drawable.mbridge_shape_line
    public static final int mbridge_shape_splash_circle_14 = 0x7f08176d; // drawable.mbridge_shape_splash_circle_14
    public static final int mbridge_shape_splash_corners_14 = 0x7f08176e; // drawable.mbridge_shape_splash_corners_14
    public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7f08176f; // drawable.mbridge_shape_splash_rightbottom_corners_10
    /**
     * The _en and _zh corner ids are adjacent (0x1770, 0x1771). This class stores both, so the
     * caller picks between them itself.
     */
    public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7f081770; // drawable.mbridge_splash_ad_right_bottom_corner_en
    public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7f081771; // drawable.mbridge_splash_ad_right_bottom_corner_zh
    public static final int mbridge_splash_adchoice = 0x7f081772; // drawable.mbridge_splash_adchoice
    public static final int mbridge_splash_btn_arrow_right = 0x7f081773; // drawable.mbridge_splash_btn_arrow_right
    /**
     * The splash_btn_ group covers six consecutive ids, arrow_right at 0x1773 through shake at
     * 0x1778, again ordered by name.
     */
    public static final int mbridge_splash_btn_circle = 0x7f081774; // drawable.mbridge_splash_btn_circle
    public static final int mbridge_splash_btn_finger = 0x7f081775; // drawable.mbridge_splash_btn_finger
    public static final int mbridge_splash_btn_go = 0x7f081776; // drawable.mbridge_splash_btn_go
    public static final int mbridge_splash_btn_light = 0x7f081777; // drawable.mbridge_splash_btn_light
    public static final int mbridge_splash_btn_shake = 0x7f081778; // drawable.mbridge_splash_btn_shake
    public static final int mbridge_splash_button_bg_gray = 0x7f081779; // drawable.mbridge_splash_button_bg_gray
    public static final int mbridge_splash_button_bg_gray_55 = 0x7f08177a; // drawable.mbridge_splash_button_bg_gray_55
    public static final int mbridge_splash_button_bg_green = 0x7f08177b; // drawable.mbridge_splash_button_bg_green
    public static final int mbridge_splash_close_bg = 0x7f08177c; // drawable.mbridge_splash_close_bg
    public static final int mbridge_splash_m_circle = 0x7f08177d; // drawable.mbridge_splash_m_circle
    public static final int mbridge_splash_notice = 0x7f08177e; // drawable.mbridge_splash_notice
    public static final int mbridge_splash_popview_close = 0x7f08177f; // drawable.mbridge_splash_popview_close
    public static final int mbridge_splash_popview_default = 0x7f081780; // drawable.mbridge_splash_popview_default
    /**
     * These last three ids close the mbridge_ run at 0x1783. full_while_star falls between
     * full_star and half_star because "full_s" sorts before "full_w".
     */
    public static final int mbridge_video_common_full_star = 0x7f081781; // drawable.mbridge_video_common_full_star
    public static final int mbridge_video_common_full_while_star = 0x7f081782; // drawable.mbridge_video_common_full_while_star
    public static final int mbridge_video_common_half_star = 0x7f081783; // drawable.mbridge_video_common_half_star

    /**
     * Together with the final class, the private constructor stops both instantiation and
     * subclassing; every field is static, so no instance is ever needed.
     */
    private R$drawable() {
    }
}
