/*
 * Holds integer identifiers for string resources in the same shape as the layout table. It is a
 * final class with a private constructor, 21 mbridge_-prefixed fields whose values are written in
 * their declarations, and 159 letter-named blank finals assigned in the static block. Callers pass
 * these numbers wherever a string ID is expected. The prefixed ones are copied into calling code
 * when that code is compiled, while the letter-named ones are read from this class at run time
 * after its static initializer has run.
 */
package com.lorrenia.quasato.familylib;

public final class R$string {
    /**
     * Every upper-case letter A through Z has a plain field plus suffixes 0 and 1, giving 78
     * fields. Unlike the layout table, no upper-case family here stops short at suffix 0.
     */
    public static final int stringUpperA;
    public static final int stringUpperA0;
    public static final int stringUpperA1;
    public static final int stringUpperB;
    public static final int stringUpperB0;
    public static final int stringUpperB1;
    public static final int stringUpperC;
    public static final int stringUpperC0;
    public static final int stringUpperC1;
    public static final int stringUpperD;
    public static final int stringUpperD0;
    public static final int stringUpperD1;
    public static final int stringUpperE;
    public static final int stringUpperE0;
    public static final int stringUpperE1;
    public static final int stringUpperF;
    public static final int stringUpperF0;
    public static final int stringUpperF1;
    public static final int stringUpperG;
    public static final int stringUpperG0;
    public static final int stringUpperG1;
    public static final int stringUpperH;
    public static final int stringUpperH0;
    public static final int stringUpperH1;
    public static final int stringUpperI;
    public static final int stringUpperI0;
    public static final int stringUpperI1;
    public static final int stringUpperJ;
    public static final int stringUpperJ0;
    public static final int stringUpperJ1;
    public static final int stringUpperK;
    public static final int stringUpperK0;
    public static final int stringUpperK1;
    public static final int stringUpperL;
    public static final int stringUpperL0;
    public static final int stringUpperL1;
    public static final int stringUpperM;
    public static final int stringUpperM0;
    public static final int stringUpperM1;
    public static final int stringUpperN;
    public static final int stringUpperN0;
    public static final int stringUpperN1;
    public static final int stringUpperO;
    public static final int stringUpperO0;
    public static final int stringUpperO1;
    public static final int stringUpperP;
    public static final int stringUpperP0;
    public static final int stringUpperP1;
    public static final int stringUpperQ;
    public static final int stringUpperQ0;
    public static final int stringUpperQ1;
    public static final int stringUpperR;
    public static final int stringUpperR0;
    public static final int stringUpperR1;
    public static final int stringUpperS;
    public static final int stringUpperS0;
    public static final int stringUpperS1;
    public static final int stringUpperT;
    public static final int stringUpperT0;
    public static final int stringUpperT1;
    public static final int stringUpperU;
    public static final int stringUpperU0;
    public static final int stringUpperU1;
    public static final int stringUpperV;
    public static final int stringUpperV0;
    public static final int stringUpperV1;
    public static final int stringUpperW;
    public static final int stringUpperW0;
    public static final int stringUpperW1;
    public static final int stringUpperX;
    public static final int stringUpperX0;
    public static final int stringUpperX1;
    public static final int stringUpperY;
    public static final int stringUpperY0;
    public static final int stringUpperY1;
    public static final int stringUpperZ;
    public static final int stringUpperZ0;
    public static final int stringUpperZ1;
    /**
     * The lower-case set differs. A, B and C each add a suffix-2 field, four per letter, while D
     * through Z keep three, so the count is 12 plus 69, or 81.
     */
    public static final int stringLowerA;
    public static final int stringLowerA0;
    public static final int stringLowerA1;
    public static final int stringLowerA2;
    public static final int stringLowerB;
    public static final int stringLowerB0;
    public static final int stringLowerB1;
    public static final int stringLowerB2;
    public static final int stringLowerC;
    public static final int stringLowerC0;
    public static final int stringLowerC1;
    public static final int stringLowerC2;
    /**
     * From D onward no lower-case family has a suffix-2 field, and the static block assigns none.
     */
    public static final int stringLowerD;
    public static final int stringLowerD0;
    public static final int stringLowerD1;
    public static final int stringLowerE;
    public static final int stringLowerE0;
    public static final int stringLowerE1;
    public static final int stringLowerF;
    public static final int stringLowerF0;
    public static final int stringLowerF1;
    public static final int stringLowerG;
    public static final int stringLowerG0;
    public static final int stringLowerG1;
    public static final int stringLowerH;
    public static final int stringLowerH0;
    public static final int stringLowerH1;
    public static final int stringLowerI;
    public static final int stringLowerI0;
    public static final int stringLowerI1;
    public static final int stringLowerJ;
    public static final int stringLowerJ0;
    public static final int stringLowerJ1;
    public static final int stringLowerK;
    public static final int stringLowerK0;
    public static final int stringLowerK1;
    public static final int stringLowerL;
    public static final int stringLowerL0;
    public static final int stringLowerL1;
    public static final int stringLowerM;
    public static final int stringLowerM0;
    public static final int stringLowerM1;
    public static final int stringLowerN;
    public static final int stringLowerN0;
    public static final int stringLowerN1;
    public static final int stringLowerO;
    public static final int stringLowerO0;
    public static final int stringLowerO1;
    public static final int stringLowerP;
    public static final int stringLowerP0;
    public static final int stringLowerP1;
    public static final int stringLowerQ;
    public static final int stringLowerQ0;
    public static final int stringLowerQ1;
    public static final int stringLowerR;
    public static final int stringLowerR0;
    public static final int stringLowerR1;
    public static final int stringLowerS;
    public static final int stringLowerS0;
    public static final int stringLowerS1;
    public static final int stringLowerT;
    public static final int stringLowerT0;
    public static final int stringLowerT1;
    public static final int stringLowerU;
    public static final int stringLowerU0;
    public static final int stringLowerU1;
    public static final int stringLowerV;
    public static final int stringLowerV0;
    public static final int stringLowerV1;
    public static final int stringLowerW;
    public static final int stringLowerW0;
    public static final int stringLowerW1;
    public static final int stringLowerX;
    public static final int stringLowerX0;
    public static final int stringLowerX1;
    public static final int stringLowerY;
    public static final int stringLowerY0;
    public static final int stringLowerY1;
    public static final int stringLowerZ;
    public static final int stringLowerZ0;
    public static final int stringLowerZ1;
    /**
     * These prefixed fields are constant variables, so their values are copied into calling code
     * when it is compiled, and they may be used as switch case labels. A changed value reaches
     * already compiled callers only when those callers are rebuilt.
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
    /**
     * The prefixed IDs run one apart from 2131955794 to this 2131955814, 21 values. None of the
     * letter-named assignments below lands in that span.
     */
    public static final int mbridge_splash_count_time_can_skip_s = 2131955814;

    /**
     * The private constructor stops instances from being created outside the class, so every use
     * goes through the static fields.
     */
    private R$string() {
    }

    static {
        // Each blank final declared above gets its one assignment here; leaving one out or
        // assigning one twice is a compile error. Reading any of these fields from another class
        // first runs this block, so the reader sees the number set here rather than zero. Since
        // these are not constant expressions, they cannot be switch case labels.
        stringUpperA = 2131953639;
        // Upper-case plain values rise from 2131953639 for A to 2131953683 for Z, and suffix-0
        // values rise from 2131953766 here to 2131953845 for Z0. Within every upper-case family,
        // plain is below 0 and 0 is below 1.
        stringUpperA0 = 2131953766;
        stringUpperA1 = 2131953896;
        stringUpperB = 2131953640;
        stringUpperB0 = 2131953767;
        stringUpperB1 = 2131953898;
        stringUpperC = 2131953641;
        stringUpperC0 = 2131953768;
        stringUpperC1 = 2131953902;
        stringUpperD = 2131953642;
        stringUpperD0 = 2131953769;
        stringUpperD1 = 2131953903;
        stringUpperE = 2131953646;
        stringUpperE0 = 2131953770;
        stringUpperE1 = 2131953911;
        stringUpperF = 2131953647;
        stringUpperF0 = 2131953772;
        stringUpperF1 = 2131953912;
        stringUpperG = 2131953648;
        stringUpperG0 = 2131953778;
        stringUpperG1 = 2131953913;
        stringUpperH = 2131953649;
        stringUpperH0 = 2131953787;
        stringUpperH1 = 2131953914;
        stringUpperI = 2131953650;
        stringUpperI0 = 2131953789;
        stringUpperI1 = 2131953915;
        stringUpperJ = 2131953651;
        stringUpperJ0 = 2131953790;
        stringUpperJ1 = 2131953916;
        stringUpperK = 2131953652;
        stringUpperK0 = 2131953791;
        stringUpperK1 = 2131953918;
        stringUpperL = 2131953654;
        stringUpperL0 = 2131953792;
        stringUpperL1 = 2131953920;
        stringUpperM = 2131953655;
        stringUpperM0 = 2131953795;
        stringUpperM1 = 2131953921;
        stringUpperN = 2131953658;
        stringUpperN0 = 2131953824;
        stringUpperN1 = 2131953923;
        stringUpperO = 2131953662;
        stringUpperO0 = 2131953827;
        stringUpperO1 = 2131953924;
        stringUpperP = 2131953665;
        stringUpperP0 = 2131953828;
        stringUpperP1 = 2131953925;
        stringUpperQ = 2131953666;
        stringUpperQ0 = 2131953830;
        stringUpperQ1 = 2131953926;
        stringUpperR = 2131953667;
        stringUpperR0 = 2131953832;
        stringUpperR1 = 2131953927;
        stringUpperS = 2131953669;
        stringUpperS0 = 2131953834;
        stringUpperS1 = 2131953931;
        stringUpperT = 2131953670;
        stringUpperT0 = 2131953835;
        stringUpperT1 = 2131953936;
        stringUpperU = 2131953673;
        stringUpperU0 = 2131953836;
        stringUpperU1 = 2131953938;
        stringUpperV = 2131953674;
        stringUpperV0 = 2131953838;
        stringUpperV1 = 2131953939;
        stringUpperW = 2131953675;
        stringUpperW0 = 2131953839;
        stringUpperW1 = 2131953940;
        stringUpperX = 2131953676;
        stringUpperX0 = 2131953840;
        // Suffix-1 values rise from 2131953896 for A1 to 2131953940 for W1. X1, Y1 and Z1 then
        // jump to 2131956893, 2131956894 and 2131956895, far above the rest of the upper-case set
        // and above the prefixed range.
        stringUpperX1 = 2131956893;
        stringUpperY = 2131953678;
        stringUpperY0 = 2131953841;
        stringUpperY1 = 2131956894;
        stringUpperZ = 2131953683;
        stringUpperZ0 = 2131953845;
        stringUpperZ1 = 2131956895;
        // Lower-case A and B start far below the rest (2131951646 and 2131951745), and C is
        // 2131953431. From D at 2131953592 the plain values climb to 2131953636 for Z, just below
        // upper-case A at 2131953639.
        stringLowerA = 2131951646;
        stringLowerA0 = 2131953689;
        stringLowerA1 = 2131953846;
        // Only A, B and C have a suffix-2 value: 2131956933, 2131958692 and 2131959062, the three
        // largest numbers in this table. In every lower-case family the values still rise from
        // plain through 0 and 1, and then to 2 where a suffix-2 field exists.
        stringLowerA2 = 2131956933;
        stringLowerB = 2131951745;
        stringLowerB0 = 2131953690;
        stringLowerB1 = 2131953848;
        stringLowerB2 = 2131958692;
        stringLowerC = 2131953431;
        stringLowerC0 = 2131953691;
        stringLowerC1 = 2131953850;
        stringLowerC2 = 2131959062;
        stringLowerD = 2131953592;
        stringLowerD0 = 2131953692;
        stringLowerD1 = 2131953851;
        stringLowerE = 2131953599;
        stringLowerE0 = 2131953696;
        stringLowerE1 = 2131953855;
        stringLowerF = 2131953604;
        stringLowerF0 = 2131953697;
        stringLowerF1 = 2131953858;
        stringLowerG = 2131953606;
        stringLowerG0 = 2131953698;
        stringLowerG1 = 2131953860;
        stringLowerH = 2131953607;
        stringLowerH0 = 2131953700;
        stringLowerH1 = 2131953861;
        stringLowerI = 2131953608;
        stringLowerI0 = 2131953702;
        stringLowerI1 = 2131953864;
        stringLowerJ = 2131953612;
        stringLowerJ0 = 2131953705;
        stringLowerJ1 = 2131953865;
        stringLowerK = 2131953613;
        stringLowerK0 = 2131953706;
        stringLowerK1 = 2131953869;
        stringLowerL = 2131953614;
        stringLowerL0 = 2131953722;
        stringLowerL1 = 2131953870;
        stringLowerM = 2131953618;
        stringLowerM0 = 2131953724;
        stringLowerM1 = 2131953871;
        stringLowerN = 2131953619;
        stringLowerN0 = 2131953725;
        stringLowerN1 = 2131953874;
        stringLowerO = 2131953621;
        stringLowerO0 = 2131953726;
        stringLowerO1 = 2131953877;
        stringLowerP = 2131953623;
        stringLowerP0 = 2131953731;
        stringLowerP1 = 2131953878;
        stringLowerQ = 2131953625;
        stringLowerQ0 = 2131953735;
        stringLowerQ1 = 2131953879;
        stringLowerR = 2131953627;
        stringLowerR0 = 2131953740;
        stringLowerR1 = 2131953880;
        stringLowerS = 2131953629;
        stringLowerS0 = 2131953741;
        stringLowerS1 = 2131953885;
        stringLowerT = 2131953630;
        stringLowerT0 = 2131953743;
        stringLowerT1 = 2131953887;
        stringLowerU = 2131953631;
        stringLowerU0 = 2131953744;
        stringLowerU1 = 2131953888;
        stringLowerV = 2131953632;
        stringLowerV0 = 2131953745;
        stringLowerV1 = 2131953889;
        stringLowerW = 2131953633;
        stringLowerW0 = 2131953753;
        stringLowerW1 = 2131953890;
        stringLowerX = 2131953634;
        stringLowerX0 = 2131953754;
        stringLowerX1 = 2131953891;
        stringLowerY = 2131953635;
        stringLowerY0 = 2131953757;
        stringLowerY1 = 2131953893;
        stringLowerZ = 2131953636;
        stringLowerZ0 = 2131953761;
        // Taken as groups, lower-case plain values sit below upper-case plain, which sit below
        // lower-case suffix 0, then upper-case suffix 0, lower-case suffix 1 and upper-case suffix
        // 1. The exceptions are upper-case X1, Y1 and Z1 and the suffix-2 fields, which all lie
        // above 2131956890. For example, lower-case Z0 is 2131953761 and upper-case A0 is
        // 2131953766.
        stringLowerZ1 = 2131953894;
    }
}
