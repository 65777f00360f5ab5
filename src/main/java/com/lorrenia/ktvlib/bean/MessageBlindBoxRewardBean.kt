/*
 * Chat message carrying a blind box reward model, a box icon and two name and uid pairs. It
 * supports single-line display, and both its rich and single-line content are empty text.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.quasato.online.bean.MessageBaseBean

class MessageBlindBoxRewardBean(
    val rewardModel: GiftBlindBoxRewardModel?,
    val boxIcon: String? = null,
    val uid: String? = null,
    var nickName: String? = null,
    var fromNickName: String?,
    var fromUid: String?
) : MessageBaseBean() {

    override fun getRichContent(): CharSequence =
            ""

    override fun isSupportSingleLine(): Boolean = true

    override fun getSingleContent(): CharSequence {
        return richContent
    }
}
