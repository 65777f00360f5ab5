package com.lorrenia.live.utils

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.user.model.BaseUserModel

/** Whether the panel's noble and fans-group gifts are locked for the viewer. */
object GiftLockHelper {
    /**
     * A noble gift is locked for [user] while their noble level is below the gift's; one without a
     * level limit never is.
     */
    @JvmStatic
    fun isNobleLocked(gift: GiftInfoModel, user: BaseUserModel?): Boolean {
        val limit = gift.nobleExtra?.limitedLevelId ?: return false
        val level = user?.nobleUserModel?.nobleId ?: 0
        return level < limit
    }

    /** A fans-group gift is locked while the server greys it out for the viewer (not yet at its level). */
    @JvmStatic
    fun isFansGroupLocked(gift: GiftInfoModel): Boolean = gift.isFansGroupGift() && gift.isAsh
}
