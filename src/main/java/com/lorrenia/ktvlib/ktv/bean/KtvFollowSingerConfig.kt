/*
 * Holds the thresholds and timings for showing a follow-singer prompt while singing, each field
 * bound to a config key by @ConfigKey. Fields start at zero, so an instance loaded from config
 * stays unavailable until both durations are set above zero.
 */
package com.lorrenia.ktvlib.ktv.bean

import annotations.ConfigKey

class KtvFollowSingerConfig {

    companion object {
        private const val DEFAULT_DISPLAY_FOLLOW_TIMES_IN_SING: Int = 1
        private const val DEFAULT_SCORE_LINE: Int = 80//歌唱到達次數的分數
        private const val DEFAULT_REACH_SCORE_LINE_TIMES: Int = 2//唱歌分數達到80出現關注歌手的次數
        private const val DEFAULT_FOLLOW_STAY_DURATION: Int = 15000
        private const val DEFAULT_FOLLOW_DISPLAY_TIME_WHEN_NO_POINTS = 60000//唱歌過程中如果不打分歌手出現的間隔時長

        /**
         * This is a getter, so each access builds a new instance that callers can change without
         * touching others.
         */
        val defaultConfig get() = KtvFollowSingerConfig().apply {
            scoreLine = DEFAULT_SCORE_LINE
            reachScoreLineTimes = DEFAULT_REACH_SCORE_LINE_TIMES
            displayFollowTimesInSing = DEFAULT_DISPLAY_FOLLOW_TIMES_IN_SING
            followStayDuration = DEFAULT_FOLLOW_STAY_DURATION
            displayTimeWhenNoPoints = DEFAULT_FOLLOW_DISPLAY_TIME_WHEN_NO_POINTS
        }
    }

    @ConfigKey("score")
    var scoreLine = 0
    @ConfigKey("score_number")
    var reachScoreLineTimes = 0
    @ConfigKey("default_show_time")
    var displayTimeWhenNoPoints = 0
    @ConfigKey("show_time")
    var followStayDuration = 0
    @ConfigKey("single_number")
    var displayFollowTimesInSing = 0

    /**
     * Only the two durations are checked, so a zero score line or zero counts still count as
     * available. The defaults pass because 15000 and 60000 are both above zero.
     */
    fun isAvailable() = followStayDuration > 0 && displayTimeWhenNoPoints > 0
}
