/*
 * Gives integer ids to string resources in two groups. Nineteen are blank finals named after their
 * own hex value and assigned once at class initialization. Twenty-one are named fields with
 * constant initializers that javac copies into every reader, running one per line from 0x7f131052
 * to 0x7f131066. The nineteen assigned ids lie between 0x7f131687 and 0x7f131e6c, outside that
 * run, so no two fields share a value.
 */
package com.lorrenia.quasato.purchase;

public final class R$string {

    /**
     * The private constructor and final class mean no instances exist, and the class is a plain
     * holder of constants.
     */
    private R$string() {
    }

    // Strings named after their resource values, assigned in the static initializer
    public static final int string_7f131687;
    /**
     * These blank finals get their only assignment in the static block; because that happens at
     * run time, none of them can appear as a switch case label or annotation value.
     */
    public static final int string_7f131688;
    public static final int string_7f131689;
    public static final int string_7f13168b;
    public static final int string_7f13168c;
    public static final int string_7f13168d;
    public static final int string_7f13168e;
    public static final int string_7f13168f;
    public static final int string_7f131693;
    public static final int string_7f131694;
    public static final int string_7f131695;
    public static final int string_7f131697;
    public static final int string_7f131698;
    public static final int string_7f131699;
    public static final int string_7f13169b;
    public static final int string_7f13169d;
    public static final int string_7f13169e;
    public static final int string_7f1316d6;
    public static final int string_7f131e6c;

    static {
        // Values ascend with gaps, for example 0x7f131689 is followed by 0x7f13168b, and the last
        // two jump to 0x7f1316d6 and 0x7f131e6c.
        string_7f131687 = 0x7f131687;
        string_7f131688 = 0x7f131688;
        string_7f131689 = 0x7f131689;
        string_7f13168b = 0x7f13168b;
        string_7f13168c = 0x7f13168c;
        string_7f13168d = 0x7f13168d;
        string_7f13168e = 0x7f13168e;
        string_7f13168f = 0x7f13168f;
        string_7f131693 = 0x7f131693;
        string_7f131694 = 0x7f131694;
        string_7f131695 = 0x7f131695;
        string_7f131697 = 0x7f131697;
        string_7f131698 = 0x7f131698;
        string_7f131699 = 0x7f131699;
        string_7f13169b = 0x7f13169b;
        string_7f13169d = 0x7f13169d;
        string_7f13169e = 0x7f13169e;
        string_7f1316d6 = 0x7f1316d6;
        string_7f131e6c = 0x7f131e6c;
    }

    /**
     * The eight cm_feedback strings come first, 0x7f131052 to 0x7f131059, with the dialog title
     * last in that block.
     */
    public static final int mbridge_cm_feedback_btn_text = 0x7f131052;
    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f131053;
    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f131054;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f131055;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f131056;
    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f131057;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f131058;
    public static final int mbridge_cm_feedback_dialog_title = 0x7f131059;
    public static final int mbridge_reward_appdesc = 0x7f13105a;
    public static final int mbridge_reward_apptitle = 0x7f13105b;
    public static final int mbridge_reward_clickable_cta_btntext = 0x7f13105c;
    public static final int mbridge_reward_endcard_ad = 0x7f13105d;
    public static final int mbridge_reward_endcard_vast_notice = 0x7f13105e;
    public static final int mbridge_reward_heat_count_unit = 0x7f13105f;
    public static final int mbridge_reward_install = 0x7f131060;
    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f131061;
    public static final int mbridge_reward_video_view_reward_time_left = 0x7f131062;
    public static final int mbridge_reward_viewed_text_str = 0x7f131063;
    /**
     * The three splash count time strings close the list at 0x7f131064 to 0x7f131066.
     */
    public static final int mbridge_splash_count_time_can_skip = 0x7f131064;
    public static final int mbridge_splash_count_time_can_skip_not = 0x7f131065;
    public static final int mbridge_splash_count_time_can_skip_s = 0x7f131066;
}
