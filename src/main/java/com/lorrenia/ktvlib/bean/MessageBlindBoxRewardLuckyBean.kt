/*
 * Chat message holding a lucky reward count and a box icon, shown single-line, with empty rich and
 * single-line content.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

class MessageBlindBoxRewardLuckyBean(
    val rewardLuckyNum: Long,
    val boxIcon: String? = null,
) : MessageBaseBean() {

    override fun getRichContent(): CharSequence =
            ""

    override fun isSupportSingleLine(): Boolean = true

    override fun getSingleContent(): CharSequence {
        return richContent
    }
}
