package com.lorrenia.live.utils

import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/**
 * How long a backpack item has left, as the backpack shows it, and whether an item is new: one
 * received in the last three days that the user has not tapped or seen yet.
 */
object ExpireTimeFormatter {
    private const val ONE_MINUTE_MS = 60 * 1000L
    private const val ONE_HOUR_MS = 60 * ONE_MINUTE_MS
    private const val ONE_DAY_MS = 24 * ONE_HOUR_MS
    private const val NEW_GIFT_WINDOW_MS = 3 * ONE_DAY_MS

    /** Keys of the items seen so far in this process. */
    private val seenKeys = HashSet<Long>()

    /** Seconds left as "<1min", "X min", "X h" or "X d". */
    @JvmStatic
    fun formatRemainingTime(remainingSeconds: Long): String {
        val ms = remainingSeconds * 1000
        return when {
            ms < ONE_MINUTE_MS -> "<1" + ResourceUtils.getString(R.string.j)
            ms < ONE_HOUR_MS -> (ms / ONE_MINUTE_MS).toString() + ResourceUtils.getString(R.string.j)
            ms <= ONE_DAY_MS -> (ms / ONE_HOUR_MS).toString() + ResourceUtils.getString(R.string.i)
            else -> (ms / ONE_DAY_MS).toString() + ResourceUtils.getString(R.string.h)
        }
    }

    /** Seconds left in the same form; nothing left gives "<1min". */
    @JvmStatic
    fun format(remainingSeconds: Long): String = formatRemainingTime(maxOf(remainingSeconds, 0L))

    private fun key(gift: GiftInfoModel): Long = gift.gift_id + gift.expire_time + gift.send_time

    @JvmStatic
    fun isNewGift(gift: GiftInfoModel?): Boolean {
        if (gift == null || gift.isAsh) return false
        return gift.send_time * 1000 > System.currentTimeMillis() - NEW_GIFT_WINDOW_MS &&
                !seenKeys.contains(key(gift))
    }

    @JvmStatic
    fun markGiftSeen(gift: GiftInfoModel?) {
        if (gift != null) seenKeys.add(key(gift))
    }

    @JvmStatic
    fun shouldShowNewLabel(gift: GiftInfoModel?): Boolean = isNewGift(gift)

    @JvmStatic
    fun markNewLabelSeen(gift: GiftInfoModel?) = markGiftSeen(gift)
}
