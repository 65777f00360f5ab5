/*
 * Holds integer identifiers for layout resources as static fields of a class that cannot be
 * instantiated or subclassed, so callers pass a field such as layoutUpperA wherever a layout ID is
 * expected. Two kinds of field sit side by side. The 38 mbridge_-prefixed fields carry their
 * values in their declarations, while the 142 letter-named fields are blank finals filled in by
 * the static initializer at the bottom. Because of that split, code that reads a prefixed field
 * gets the number copied in when that code is compiled, whereas code that reads a letter-named
 * field reads it at run time once R$layout has been initialized.
 */
package com.lorrenia.quasato.familylib;

public final class R$layout {
    /**
     * Upper-case fields come in families per letter. For A through L each letter has a plain name
     * plus suffixes 0 and 1, which makes three fields per letter and 36 in all. The digit after a
     * letter is only part of the name; nothing in this class treats it as an index.
     */
    public static final int layoutUpperA;
    public static final int layoutUpperA0;
    public static final int layoutUpperA1;
    public static final int layoutUpperB;
    public static final int layoutUpperB0;
    public static final int layoutUpperB1;
    public static final int layoutUpperC;
    public static final int layoutUpperC0;
    public static final int layoutUpperC1;
    public static final int layoutUpperD;
    public static final int layoutUpperD0;
    public static final int layoutUpperD1;
    public static final int layoutUpperE;
    public static final int layoutUpperE0;
    public static final int layoutUpperE1;
    public static final int layoutUpperF;
    public static final int layoutUpperF0;
    public static final int layoutUpperF1;
    public static final int layoutUpperG;
    public static final int layoutUpperG0;
    public static final int layoutUpperG1;
    public static final int layoutUpperH;
    public static final int layoutUpperH0;
    public static final int layoutUpperH1;
    public static final int layoutUpperI;
    public static final int layoutUpperI0;
    public static final int layoutUpperI1;
    public static final int layoutUpperJ;
    public static final int layoutUpperJ0;
    public static final int layoutUpperJ1;
    public static final int layoutUpperK;
    public static final int layoutUpperK0;
    public static final int layoutUpperK1;
    public static final int layoutUpperL;
    public static final int layoutUpperL0;
    public static final int layoutUpperL1;
    /**
     * From M through Z the upper-case families stop at suffix 0, so there is no layoutUpperM1 and
     * so on. Fourteen letters with two fields each gives 28, which brings the upper-case set to
     * 64.
     */
    public static final int layoutUpperM;
    public static final int layoutUpperM0;
    public static final int layoutUpperN;
    public static final int layoutUpperN0;
    public static final int layoutUpperO;
    public static final int layoutUpperO0;
    public static final int layoutUpperP;
    public static final int layoutUpperP0;
    public static final int layoutUpperQ;
    public static final int layoutUpperQ0;
    public static final int layoutUpperR;
    public static final int layoutUpperR0;
    public static final int layoutUpperS;
    public static final int layoutUpperS0;
    public static final int layoutUpperT;
    public static final int layoutUpperT0;
    public static final int layoutUpperU;
    public static final int layoutUpperU0;
    public static final int layoutUpperV;
    public static final int layoutUpperV0;
    public static final int layoutUpperW;
    public static final int layoutUpperW0;
    public static final int layoutUpperX;
    public static final int layoutUpperX0;
    public static final int layoutUpperY;
    public static final int layoutUpperY0;
    public static final int layoutUpperZ;
    public static final int layoutUpperZ0;
    /**
     * Lower-case families cover the full alphabet with three fields each, 78 in all. Like the
     * upper-case set they are declared without a value, so each one must be assigned exactly once
     * in the static block or the class does not compile.
     */
    public static final int layoutLowerA;
    public static final int layoutLowerA0;
    public static final int layoutLowerA1;
    public static final int layoutLowerB;
    public static final int layoutLowerB0;
    public static final int layoutLowerB1;
    public static final int layoutLowerC;
    public static final int layoutLowerC0;
    public static final int layoutLowerC1;
    public static final int layoutLowerD;
    public static final int layoutLowerD0;
    public static final int layoutLowerD1;
    public static final int layoutLowerE;
    public static final int layoutLowerE0;
    public static final int layoutLowerE1;
    public static final int layoutLowerF;
    public static final int layoutLowerF0;
    public static final int layoutLowerF1;
    public static final int layoutLowerG;
    public static final int layoutLowerG0;
    public static final int layoutLowerG1;
    public static final int layoutLowerH;
    public static final int layoutLowerH0;
    public static final int layoutLowerH1;
    public static final int layoutLowerI;
    public static final int layoutLowerI0;
    public static final int layoutLowerI1;
    public static final int layoutLowerJ;
    public static final int layoutLowerJ0;
    public static final int layoutLowerJ1;
    public static final int layoutLowerK;
    public static final int layoutLowerK0;
    public static final int layoutLowerK1;
    public static final int layoutLowerL;
    public static final int layoutLowerL0;
    public static final int layoutLowerL1;
    public static final int layoutLowerM;
    public static final int layoutLowerM0;
    public static final int layoutLowerM1;
    public static final int layoutLowerN;
    public static final int layoutLowerN0;
    public static final int layoutLowerN1;
    public static final int layoutLowerO;
    public static final int layoutLowerO0;
    public static final int layoutLowerO1;
    public static final int layoutLowerP;
    public static final int layoutLowerP0;
    public static final int layoutLowerP1;
    public static final int layoutLowerQ;
    public static final int layoutLowerQ0;
    public static final int layoutLowerQ1;
    public static final int layoutLowerR;
    public static final int layoutLowerR0;
    public static final int layoutLowerR1;
    public static final int layoutLowerS;
    public static final int layoutLowerS0;
    public static final int layoutLowerS1;
    public static final int layoutLowerT;
    public static final int layoutLowerT0;
    public static final int layoutLowerT1;
    public static final int layoutLowerU;
    public static final int layoutLowerU0;
    public static final int layoutLowerU1;
    public static final int layoutLowerV;
    public static final int layoutLowerV0;
    public static final int layoutLowerV1;
    public static final int layoutLowerW;
    public static final int layoutLowerW0;
    public static final int layoutLowerW1;
    public static final int layoutLowerX;
    public static final int layoutLowerX0;
    public static final int layoutLowerX1;
    public static final int layoutLowerY;
    public static final int layoutLowerY0;
    public static final int layoutLowerY1;
    public static final int layoutLowerZ;
    public static final int layoutLowerZ0;
    public static final int layoutLowerZ1;
    /**
     * These prefixed fields are constant variables because their values sit in the declaration.
     * Java therefore copies the number into any code that names them when that code is compiled,
     * and they may serve as switch case labels. Changing one here leaves already compiled callers
     * holding the old number until they are rebuilt.
     */
    public static final int mbridge_bt_container = 2131626777;
    public static final int mbridge_cm_alertview = 2131626778;
    public static final int mbridge_cm_feedbackview = 2131626779;
    public static final int mbridge_cm_loading_layout = 2131626780;
    public static final int mbridge_more_offer_activity = 2131626781;
    public static final int mbridge_nativex_fullbasescreen = 2131626782;
    public static final int mbridge_nativex_fullscreen_top = 2131626783;
    public static final int mbridge_nativex_mbmediaview = 2131626784;
    public static final int mbridge_nativex_playerview = 2131626785;
    public static final int mbridge_order_layout_item = 2131626786;
    public static final int mbridge_order_layout_list_landscape = 2131626787;
    public static final int mbridge_order_layout_list_portrait = 2131626788;
    public static final int mbridge_playercommon_player_view = 2131626789;
    public static final int mbridge_reward_activity_video_templete = 2131626790;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131626791;
    public static final int mbridge_reward_clickable_cta = 2131626792;
    public static final int mbridge_reward_end_card_layout_landscape = 2131626793;
    public static final int mbridge_reward_end_card_layout_portrait = 2131626794;
    public static final int mbridge_reward_end_card_more_offer_item = 2131626795;
    public static final int mbridge_reward_endcard_h5 = 2131626796;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131626797;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131626798;
    public static final int mbridge_reward_endcard_native_hor = 2131626799;
    public static final int mbridge_reward_endcard_native_land = 2131626800;
    public static final int mbridge_reward_endcard_vast = 2131626801;
    public static final int mbridge_reward_layer_floor = 2131626802;
    public static final int mbridge_reward_layer_floor_302 = 2131626803;
    public static final int mbridge_reward_layer_floor_802 = 2131626804;
    public static final int mbridge_reward_layer_floor_904 = 2131626805;
    public static final int mbridge_reward_layer_floor_bottom = 2131626806;
    public static final int mbridge_reward_more_offer_view = 2131626807;
    public static final int mbridge_reward_videoend_cover = 2131626808;
    public static final int mbridge_reward_videoview_item = 2131626809;
    public static final int mbridge_reward_view_tag_item = 2131626810;
    public static final int mbridge_same_choice_one_layout_landscape = 2131626811;
    public static final int mbridge_same_choice_one_layout_portrait = 2131626812;
    public static final int mbridge_splash_landscape = 2131626813;
    /**
     * The prefixed IDs run one apart from 2131626777 to this 2131626814, exactly 38 values. None
     * of the letter-named values assigned below falls inside that span, so the next number,
     * 2131626815, also matches no other value in this class.
     */
    public static final int mbridge_splash_portrait = 2131626814;

    /**
     * Together with final on the class, the private constructor keeps R$layout a holder of static
     * fields only: no instance can be created from outside and no subclass can be declared.
     */
    private R$layout() {
    }

    static {
        // Each blank final declared above gets its single assignment here, in the same order as
        // the declarations; the order does not change any value. Reading one of these fields from
        // another class first runs this block, so the reader gets the number set here rather than
        // a default zero. Because these fields are not constant expressions, they cannot be used
        // as switch case labels.
        layoutUpperA = 2131624724;
        // Within a family the values rise with the suffix. For A the plain field is 2131624724, A0
        // is 2131625441 and A1 is 2131626415, and the same rising order holds for every upper- and
        // lower-case family in this block, though the gaps differ.
        layoutUpperA0 = 2131625441;
        layoutUpperA1 = 2131626415;
        layoutUpperB = 2131624725;
        layoutUpperB0 = 2131625443;
        layoutUpperB1 = 2131626428;
        layoutUpperC = 2131624726;
        layoutUpperC0 = 2131625446;
        layoutUpperC1 = 2131626429;
        layoutUpperD = 2131624729;
        layoutUpperD0 = 2131625447;
        layoutUpperD1 = 2131626430;
        layoutUpperE = 2131624806;
        layoutUpperE0 = 2131625448;
        layoutUpperE1 = 2131626479;
        layoutUpperF = 2131624835;
        layoutUpperF0 = 2131625450;
        layoutUpperF1 = 2131626486;
        layoutUpperG = 2131624836;
        layoutUpperG0 = 2131625451;
        layoutUpperG1 = 2131626491;
        layoutUpperH = 2131624837;
        layoutUpperH0 = 2131625452;
        // H1 through L1 take values above the prefixed range (2131627218 up to 2131627437), while
        // A1 through G1 sit below it (2131626415 to 2131626491). Suffix-1 values are therefore not
        // grouped in one run, even though each family keeps its rising order.
        layoutUpperH1 = 2131627218;
        layoutUpperI = 2131624864;
        layoutUpperI0 = 2131625453;
        layoutUpperI1 = 2131627224;
        layoutUpperJ = 2131624888;
        layoutUpperJ0 = 2131625454;
        layoutUpperJ1 = 2131627435;
        layoutUpperK = 2131624891;
        layoutUpperK0 = 2131625455;
        layoutUpperK1 = 2131627436;
        layoutUpperL = 2131624892;
        layoutUpperL0 = 2131625456;
        layoutUpperL1 = 2131627437;
        // From M on, the upper-case families assign only the plain and suffix-0 fields, matching
        // their declarations. A new layoutUpperM1 would need both a declaration and an assignment.
        layoutUpperM = 2131624893;
        layoutUpperM0 = 2131625457;
        layoutUpperN = 2131624894;
        layoutUpperN0 = 2131625458;
        layoutUpperO = 2131624968;
        layoutUpperO0 = 2131625459;
        layoutUpperP = 2131624969;
        layoutUpperP0 = 2131625460;
        layoutUpperQ = 2131624971;
        layoutUpperQ0 = 2131625461;
        layoutUpperR = 2131624972;
        layoutUpperR0 = 2131625462;
        layoutUpperS = 2131624973;
        layoutUpperS0 = 2131625464;
        layoutUpperT = 2131624979;
        layoutUpperT0 = 2131625465;
        layoutUpperU = 2131624980;
        layoutUpperU0 = 2131625466;
        layoutUpperV = 2131624981;
        layoutUpperV0 = 2131625468;
        layoutUpperW = 2131624982;
        layoutUpperW0 = 2131625469;
        layoutUpperX = 2131624983;
        layoutUpperX0 = 2131625470;
        layoutUpperY = 2131624985;
        layoutUpperY0 = 2131625471;
        layoutUpperZ = 2131624986;
        layoutUpperZ0 = 2131625472;
        // The lower-case plain values climb from 2131624015 here to 2131624723 at Z. The
        // upper-case plain values continue directly at 2131624724, so the two plain sets together
        // form one increasing run, with lower case first.
        layoutLowerA = 2131624015;
        layoutLowerA0 = 2131624987;
        layoutLowerA1 = 2131625473;
        layoutLowerB = 2131624022;
        layoutLowerB0 = 2131624988;
        layoutLowerB1 = 2131625474;
        layoutLowerC = 2131624023;
        layoutLowerC0 = 2131624989;
        layoutLowerC1 = 2131625475;
        layoutLowerD = 2131624024;
        layoutLowerD0 = 2131624990;
        layoutLowerD1 = 2131625476;
        layoutLowerE = 2131624025;
        layoutLowerE0 = 2131624992;
        layoutLowerE1 = 2131625477;
        layoutLowerF = 2131624026;
        layoutLowerF0 = 2131624993;
        layoutLowerF1 = 2131625478;
        layoutLowerG = 2131624028;
        layoutLowerG0 = 2131624994;
        layoutLowerG1 = 2131625479;
        layoutLowerH = 2131624032;
        layoutLowerH0 = 2131624995;
        layoutLowerH1 = 2131625480;
        layoutLowerI = 2131624033;
        layoutLowerI0 = 2131624996;
        layoutLowerI1 = 2131625511;
        layoutLowerJ = 2131624037;
        layoutLowerJ0 = 2131624997;
        layoutLowerJ1 = 2131625838;
        layoutLowerK = 2131624038;
        layoutLowerK0 = 2131625101;
        layoutLowerK1 = 2131626182;
        layoutLowerL = 2131624039;
        layoutLowerL0 = 2131625153;
        layoutLowerL1 = 2131626183;
        layoutLowerM = 2131624040;
        layoutLowerM0 = 2131625251;
        layoutLowerM1 = 2131626184;
        layoutLowerN = 2131624041;
        layoutLowerN0 = 2131625426;
        layoutLowerN1 = 2131626185;
        layoutLowerO = 2131624042;
        layoutLowerO0 = 2131625427;
        layoutLowerO1 = 2131626188;
        layoutLowerP = 2131624044;
        layoutLowerP0 = 2131625428;
        layoutLowerP1 = 2131626191;
        layoutLowerQ = 2131624045;
        layoutLowerQ0 = 2131625429;
        layoutLowerQ1 = 2131626192;
        layoutLowerR = 2131624046;
        layoutLowerR0 = 2131625430;
        layoutLowerR1 = 2131626193;
        layoutLowerS = 2131624047;
        layoutLowerS0 = 2131625432;
        layoutLowerS1 = 2131626194;
        layoutLowerT = 2131624048;
        layoutLowerT0 = 2131625433;
        layoutLowerT1 = 2131626195;
        layoutLowerU = 2131624049;
        layoutLowerU0 = 2131625434;
        layoutLowerU1 = 2131626196;
        layoutLowerV = 2131624050;
        layoutLowerV0 = 2131625435;
        layoutLowerV1 = 2131626197;
        // W breaks the small steps of A through V (2131624050 for V, then 2131624719 here), so
        // neighbouring letters need not have neighbouring numbers. No field is derived from
        // another; each value stands on its own.
        layoutLowerW = 2131624719;
        layoutLowerW0 = 2131625436;
        layoutLowerW1 = 2131626198;
        layoutLowerX = 2131624721;
        layoutLowerX0 = 2131625437;
        layoutLowerX1 = 2131626199;
        layoutLowerY = 2131624722;
        layoutLowerY0 = 2131625438;
        layoutLowerY1 = 2131626285;
        layoutLowerZ = 2131624723;
        layoutLowerZ0 = 2131625439;
        layoutLowerZ1 = 2131626329;
    }
}
