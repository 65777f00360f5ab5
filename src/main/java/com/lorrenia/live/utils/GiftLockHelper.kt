package com.lorrenia.live.utils

import com.google.gson.annotations.SerializedName
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.response.NamedGiftLabelConfig
import com.lorrenia.quasato.core.toolkit.Gsons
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
        val level = user?.nobleUserModel?.nobleId?.toIntOrNull() ?: 0
        return level < limit
    }

    /** A gift's extra settings (its JSON [GiftInfoModel.extra]): the label of a named gift. */
    class GiftExtra(@SerializedName("named_label") val namedLabel: NamedGiftLabelConfig? = null)

    /** The gift's extra settings; null for none or for text that is no such JSON. */
    @JvmStatic
    fun parseGiftExtra(extra: String?): GiftExtra? =
        if (extra.isNullOrEmpty()) null else runCatching { Gsons.gson.fromJson(extra, GiftExtra::class.java) }.getOrNull()

    /** A fans-group gift is locked while the server greys it out for the viewer (not yet at its level). */
    @JvmStatic
    fun isFansGroupLocked(gift: GiftInfoModel): Boolean = gift.isFansGroupGift() && gift.isAsh
}
