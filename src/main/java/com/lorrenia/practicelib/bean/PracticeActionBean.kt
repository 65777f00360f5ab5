/*
 * Describes a configured practice action: a robot key, an action key, a trigger timeout in
 * milliseconds, optional comment texts and an optional bubble, each mapped by @ConfigKey with a
 * default. The companion holds the known action key strings.
 */
package com.lorrenia.practicelib.bean

import serialization.ConfigKey

data class PracticeActionBean(
        @ConfigKey("role_key") val robotKey: String? = null,
        @ConfigKey("action_key") val key: String? = null,
        @ConfigKey("trigger_time_out_ms") val triggerTimeOutMs: Long = 0L,
        @ConfigKey("comment_texts") val commentTexts: List<String>? = null,
        @ConfigKey("bubble") val bubble: PracticeBubbleBean? = null
) {
    /**
     * This is declared in the body rather than the constructor, so it has no config key and is
     * left out of the data class's equals, hashCode, toString and copy. It starts as null and has
     * to be assigned after construction.
     */
    var robot: PracticeRobotBean? = null

    companion object {
        const val KEY_CLICK_ROBOT_RECEIVE = "click_robot_receive"
        const val KEY_CLICK_SING = "click_sing"
        const val KEY_CLICK_ROBOT_SUPPORT = "click_robot_support"
        const val KEY_CLICK_ROBOT_SCORE = "click_robot_score"
        const val KEY_CLICK_TRANS_ALL = "click_trans_all"
        const val KEY_CLICK_ROBOT_CHOOSE_SONG = "click_robot_choose_song"
        const val KEY_SING_END = "sing_over"
        const val KEY_NOT_SING = "not_sing"
        const val KEY_NOT_EARPHONE = "not_earphone"
        const val KEY_ENTER_ROOM = "other_enter"
        const val KEY_FIRST_ENTER_ROOM = "first_enter"
        const val KEY_SING_UNTRANS = "sing_untrans"
        const val KEY_TRANS_OVER_SING = "trans_over_sing"
        /**
         * The six back keys share the trans_over_back_ prefix and differ only by the suffix 1 to
         * 6.
         */
        const val KEY_TRANS_OVER_BACK_1 = "trans_over_back_1"
        const val KEY_TRANS_OVER_BACK_2 = "trans_over_back_2"
        const val KEY_TRANS_OVER_BACK_3 = "trans_over_back_3"
        const val KEY_TRANS_OVER_BACK_4 = "trans_over_back_4"
        const val KEY_TRANS_OVER_BACK_5 = "trans_over_back_5"
        const val KEY_TRANS_OVER_BACK_6 = "trans_over_back_6"
        const val KEY_SCORE_REACH_A = "trans_score_a"
        const val KEY_SCORE_REACH_AAA = "trans_score_aa"
        const val KEY_SCORE_REACH_C = "trans_score_c"
        const val KEY_CLICK_TRANS_COLLAB_JOIN = "click_trans_collab_join"
        const val KEY_CLICK_TRANS_COLLAB_INVITE = "click_trans_collab_invite"
    }
}
