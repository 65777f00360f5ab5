package com.lorrenia.live.module.gift.view

import com.lorrenia.quasato.user.model.BaseUserModel

/**
 * How a room shows a gift's sender: a guest's name as the room gives it (the heartbeat chorus masks it). The gift
 * banner asks the same under its own names (isStageNameEnabled, getStageName).
 */
open class SendGiftUserInfoWrap {
    open fun getShowName(userModel: BaseUserModel?): String = userModel?.stageName.orEmpty()

    open fun isGuest(fromUser: BaseUserModel?): Boolean = false

    fun isStageNameEnabled(user: BaseUserModel?): Boolean = isGuest(user)

    fun getStageName(user: BaseUserModel?): String? = getShowName(user)
}
