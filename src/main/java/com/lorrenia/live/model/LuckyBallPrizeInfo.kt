package com.lorrenia.live.model

import aa.c_2
import androidx.annotation.Keep

/**
 * A room's lucky ball: the prize pool (icon, gold, whether it is at its most), its status (0 and 1
 * while it fills, 2 once drawn, with the winner), how long its pendant shows and its pages.
 */
@Keep
data class LuckyBallPrizeInfo(
    @c_2("id")
    val id: Long = 0,
    @c_2("status")
    val status: Int = 0,
    @c_2("status_desc")
    val statusDesc: String? = null,
    @c_2("icon")
    val icon: String? = null,
    @c_2("anim_bg")
    val animBg: String? = null,
    @c_2("duration")
    val duration: Long = 0,
    @c_2("gold_num")
    val goldNum: Long = 0,
    @c_2("is_max_num")
    val isMaxNum: Boolean = false,
    @c_2("winner")
    val winner: Winner? = null,
    @c_2("winner_desc")
    val winnerDesc: String? = null,
    @c_2("last_winner")
    val lastWinner: Winner? = null,
    @c_2("banner_explain_desc")
    val bannerExplainDesc: String? = null,
    @c_2("rule_explain")
    val ruleExpalin: String? = null,
    @c_2("history_url")
    val historyUrl: String? = null,
    @c_2("deep_link")
    val deepLink: String? = null,
    @c_2("has_end")
    val end: Boolean? = null,
) {
    /** Drawn: the winner is known. */
    val isDrawStatus: Boolean
        get() = status == 2

    fun hasEnd(): Boolean? = end

    @Keep
    data class Winner(
        @c_2("uid")
        val uid: Long = 0,
        @c_2("nickname")
        val nickname: String? = null,
        @c_2("profile")
        val profile: String? = null,
        @c_2("gold")
        val gold: Long = 0,
    )
}
