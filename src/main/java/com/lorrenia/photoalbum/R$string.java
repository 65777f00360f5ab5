/*
 * Holds string resource identifiers as static int fields. Literal mbridge_ values are inlined by
 * javac into readers, while the ordinal-named values are set in the static block and read at run
 * time. Every value is distinct.
 */
package com.lorrenia.photoalbum;

public final class R$string {
    private R$string() {
    }

    /**
     * Blank finals assigned once in the static block below. Reading one initializes R$string, and
     * none qualifies as a compile-time constant.
     */
    public static final int firstString;
    public static final int secondString;
    public static final int thirdString;
    public static final int fourthString;
    public static final int fifthString;
    public static final int sixthString;
    public static final int seventhString;
    public static final int eighthString;
    public static final int ninthString;
    public static final int tenthString;
    public static final int eleventhString;

    /**
     * Consecutive literals from 2131955794 to 2131955814, 21 fields in declaration order.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131955794;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131955795;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131955796;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131955797;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131955798;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131955799;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131955800;
    public static final int mbridge_cm_feedback_dialog_title = 2131955801;
    public static final int mbridge_reward_appdesc = 2131955802;
    public static final int mbridge_reward_apptitle = 2131955803;
    public static final int mbridge_reward_clickable_cta_btntext = 2131955804;
    public static final int mbridge_reward_endcard_ad = 2131955805;
    public static final int mbridge_reward_endcard_vast_notice = 2131955806;
    public static final int mbridge_reward_heat_count_unit = 2131955807;
    public static final int mbridge_reward_install = 2131955808;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131955809;
    public static final int mbridge_reward_video_view_reward_time_left = 2131955810;
    public static final int mbridge_reward_viewed_text_str = 2131955811;
    public static final int mbridge_splash_count_time_can_skip = 2131955812;
    public static final int mbridge_splash_count_time_can_skip_not = 2131955813;
    public static final int mbridge_splash_count_time_can_skip_s = 2131955814;

    // Assigned here so these ids are not compile-time constants.
    static {
        // Ascending in declaration order. secondString, thirdString and fourthString are adjacent
        // (2131952069 to 2131952071), as are eighthString and ninthString.
        firstString = 2131951833;
        secondString = 2131952069;
        thirdString = 2131952070;
        fourthString = 2131952071;
        fifthString = 2131953514;
        sixthString = 2131953520;
        seventhString = 2131953522;
        eighthString = 2131953523;
        ninthString = 2131953524;
        // tenthString, at 2131956936, is the first value above the literal run's end of
        // 2131955814, so no ordinal value collides with an mbridge_ one.
        tenthString = 2131956936;
        eleventhString = 2131957185;
    }
}
