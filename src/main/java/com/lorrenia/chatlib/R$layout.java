/*
 * Holds a fixed table of named int constants that other code reads by name, with no methods, no
 * mutable state and no order of calls to respect. There are two groups: constants whose names end
 * in their own value, and constants with descriptive names whose values run in one consecutive
 * block. Every field is public static final with a literal initializer, so each is a compile-time
 * constant that Java copies into any class that uses it. Changing a value here only reaches a
 * caller once that caller is compiled again.
 */
package com.lorrenia.chatlib;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated; callers reach the values only as static fields.
 */
public final class R$layout {
    /**
     * In this first group each name's digits equal the field's value, so layout2131624027 is
     * 2131624027. Keep the two in step when editing, because a caller that picks a field by name
     * expects exactly that number. The group is listed in strictly increasing order with no
     * repeated value.
     */
    public static final int layout2131624027 = 2131624027;
    public static final int layout2131624030 = 2131624030;
    public static final int layout2131624031 = 2131624031;
    public static final int layout2131624034 = 2131624034;
    public static final int layout2131624035 = 2131624035;
    /**
     * The values are not contiguous. After 2131624035 the next value is 2131624064, a jump of 29.
     * Code must not assume that a value plus one is also defined here.
     */
    public static final int layout2131624064 = 2131624064;
    public static final int layout2131624065 = 2131624065;
    public static final int layout2131624066 = 2131624066;
    /**
     * Another jump, from 2131624066 on the line above to 2131624445. The runs that follow, such as
     * 2131624449 through 2131624462, are contiguous only in stretches.
     */
    public static final int layout2131624445 = 2131624445;
    public static final int layout2131624446 = 2131624446;
    public static final int layout2131624449 = 2131624449;
    public static final int layout2131624450 = 2131624450;
    public static final int layout2131624451 = 2131624451;
    public static final int layout2131624452 = 2131624452;
    public static final int layout2131624453 = 2131624453;
    public static final int layout2131624454 = 2131624454;
    public static final int layout2131624455 = 2131624455;
    public static final int layout2131624456 = 2131624456;
    public static final int layout2131624457 = 2131624457;
    public static final int layout2131624458 = 2131624458;
    public static final int layout2131624459 = 2131624459;
    public static final int layout2131624460 = 2131624460;
    public static final int layout2131624461 = 2131624461;
    public static final int layout2131624462 = 2131624462;
    public static final int layout2131624464 = 2131624464;
    public static final int layout2131624466 = 2131624466;
    public static final int layout2131624467 = 2131624467;
    public static final int layout2131624469 = 2131624469;
    public static final int layout2131624470 = 2131624470;
    public static final int layout2131624471 = 2131624471;
    public static final int layout2131624472 = 2131624472;
    public static final int layout2131624473 = 2131624473;
    public static final int layout2131624474 = 2131624474;
    public static final int layout2131624475 = 2131624475;
    public static final int layout2131624478 = 2131624478;
    public static final int layout2131624480 = 2131624480;
    public static final int layout2131624481 = 2131624481;
    public static final int layout2131624482 = 2131624482;
    public static final int layout2131624483 = 2131624483;
    public static final int layout2131624484 = 2131624484;
    public static final int layout2131624485 = 2131624485;
    public static final int layout2131624486 = 2131624486;
    public static final int layout2131624487 = 2131624487;
    public static final int layout2131624488 = 2131624488;
    /**
     * Here the values jump from 2131624488 to 2131624510. From this point the run is unbroken up
     * to 2131624541.
     */
    public static final int layout2131624510 = 2131624510;
    public static final int layout2131624511 = 2131624511;
    public static final int layout2131624512 = 2131624512;
    public static final int layout2131624513 = 2131624513;
    public static final int layout2131624514 = 2131624514;
    public static final int layout2131624515 = 2131624515;
    public static final int layout2131624516 = 2131624516;
    public static final int layout2131624517 = 2131624517;
    public static final int layout2131624518 = 2131624518;
    public static final int layout2131624519 = 2131624519;
    public static final int layout2131624520 = 2131624520;
    public static final int layout2131624521 = 2131624521;
    public static final int layout2131624522 = 2131624522;
    public static final int layout2131624523 = 2131624523;
    public static final int layout2131624524 = 2131624524;
    public static final int layout2131624525 = 2131624525;
    public static final int layout2131624526 = 2131624526;
    public static final int layout2131624527 = 2131624527;
    public static final int layout2131624528 = 2131624528;
    public static final int layout2131624529 = 2131624529;
    public static final int layout2131624530 = 2131624530;
    public static final int layout2131624531 = 2131624531;
    public static final int layout2131624532 = 2131624532;
    public static final int layout2131624533 = 2131624533;
    public static final int layout2131624534 = 2131624534;
    public static final int layout2131624535 = 2131624535;
    public static final int layout2131624536 = 2131624536;
    public static final int layout2131624537 = 2131624537;
    public static final int layout2131624538 = 2131624538;
    public static final int layout2131624539 = 2131624539;
    public static final int layout2131624540 = 2131624540;
    public static final int layout2131624541 = 2131624541;
    public static final int layout2131624544 = 2131624544;
    public static final int layout2131624545 = 2131624545;
    public static final int layout2131624546 = 2131624546;
    public static final int layout2131624547 = 2131624547;
    public static final int layout2131624548 = 2131624548;
    public static final int layout2131624549 = 2131624549;
    public static final int layout2131624550 = 2131624550;
    public static final int layout2131624553 = 2131624553;
    public static final int layout2131624554 = 2131624554;
    public static final int layout2131624555 = 2131624555;
    public static final int layout2131624556 = 2131624556;
    public static final int layout2131624557 = 2131624557;
    public static final int layout2131624558 = 2131624558;
    public static final int layout2131624559 = 2131624559;
    public static final int layout2131624561 = 2131624561;
    public static final int layout2131624562 = 2131624562;
    public static final int layout2131624563 = 2131624563;
    public static final int layout2131624564 = 2131624564;
    public static final int layout2131624565 = 2131624565;
    public static final int layout2131624566 = 2131624566;
    public static final int layout2131624567 = 2131624567;
    public static final int layout2131624568 = 2131624568;
    public static final int layout2131624569 = 2131624569;
    public static final int layout2131624571 = 2131624571;
    public static final int layout2131624572 = 2131624572;
    public static final int layout2131624574 = 2131624574;
    public static final int layout2131624575 = 2131624575;
    public static final int layout2131624576 = 2131624576;
    public static final int layout2131624577 = 2131624577;
    public static final int layout2131624579 = 2131624579;
    public static final int layout2131624580 = 2131624580;
    public static final int layout2131624584 = 2131624584;
    public static final int layout2131624585 = 2131624585;
    public static final int layout2131624586 = 2131624586;
    public static final int layout2131624587 = 2131624587;
    public static final int layout2131624588 = 2131624588;
    public static final int layout2131624590 = 2131624590;
    public static final int layout2131624591 = 2131624591;
    public static final int layout2131624592 = 2131624592;
    public static final int layout2131624593 = 2131624593;
    /**
     * Past 2131624593 the values thin out into isolated entries and short pairs, such as
     * 2131624737 and 2131624738.
     */
    public static final int layout2131624720 = 2131624720;
    public static final int layout2131624737 = 2131624737;
    public static final int layout2131624738 = 2131624738;
    public static final int layout2131624855 = 2131624855;
    public static final int layout2131624859 = 2131624859;
    public static final int layout2131624860 = 2131624860;
    public static final int layout2131624868 = 2131624868;
    public static final int layout2131624891 = 2131624891;
    public static final int layout2131624919 = 2131624919;
    public static final int layout2131624920 = 2131624920;
    public static final int layout2131624921 = 2131624921;
    public static final int layout2131624950 = 2131624950;
    public static final int layout2131624951 = 2131624951;
    public static final int layout2131624974 = 2131624974;
    public static final int layout2131624978 = 2131624978;
    /**
     * The gaps widen from here on. For example, 2131624978 is followed by 2131625029, a difference
     * of 51.
     */
    public static final int layout2131625029 = 2131625029;
    public static final int layout2131625284 = 2131625284;
    public static final int layout2131625298 = 2131625298;
    public static final int layout2131625370 = 2131625370;
    public static final int layout2131625372 = 2131625372;
    public static final int layout2131625438 = 2131625438;
    public static final int layout2131625439 = 2131625439;
    public static final int layout2131625442 = 2131625442;
    public static final int layout2131625444 = 2131625444;
    public static final int layout2131625445 = 2131625445;
    public static final int layout2131625508 = 2131625508;
    public static final int layout2131625513 = 2131625513;
    /**
     * Values above this point keep rising but in larger and uneven steps. 2131625513 to 2131625696
     * is a step of 183.
     */
    public static final int layout2131625696 = 2131625696;
    public static final int layout2131625952 = 2131625952;
    public static final int layout2131626146 = 2131626146;
    public static final int layout2131626187 = 2131626187;
    public static final int layout2131626333 = 2131626333;
    public static final int layout2131626748 = 2131626748;
    public static final int layout2131626749 = 2131626749;
    /**
     * This is the first numeric-named value above the named block further down, which occupies
     * 2131626777 to 2131626814. Because of that placement, the file as a whole is not in value
     * order even though each group is.
     */
    public static final int layout2131626924 = 2131626924;
    public static final int layout2131627441 = 2131627441;
    public static final int layout2131627444 = 2131627444;
    public static final int layout2131627459 = 2131627459;
    /**
     * This is the largest value in the table. It leaves 2147483647 − 2131627497 = 15856150 of
     * headroom below the int maximum, so arithmetic that adds large offsets to these values can
     * overflow.
     */
    public static final int layout2131627497 = 2131627497;
    /**
     * The descriptive group starts here. Its 38 values rise by exactly one per line, from
     * 2131626777 on this line to 2131626814 at the end. None of them equals a numeric-named value,
     * so no two fields in the class share a number.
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
    /**
     * Unlike the numeric-named fields, these names say nothing about their values. The consecutive
     * sequence is the only link between a name and its number, so inserting a field mid-block
     * means renumbering the rest or breaking the one-step pattern.
     */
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
    /**
     * The three floor variants with numeric suffixes hold consecutive values, 2131626803 through
     * 2131626805. Their suffix digits are not their values, unlike the fields in the first group.
     */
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
    /**
     * The landscape and portrait pairs, here and on the following line, are adjacent values
     * (2131626813 and 2131626814). Code should still refer to each by name rather than computing
     * one from the other.
     */
    public static final int mbridge_splash_landscape = 2131626813;
    public static final int mbridge_splash_portrait = 2131626814;

    /**
     * The empty private constructor keeps the class from being instantiated. All its content is
     * static, so an instance would carry nothing.
     */
    private R$layout() {
    }
}
