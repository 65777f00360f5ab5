/*
 * Lets message list items expose a sort key made of a group rank, a top flag and a time.
 * SortByInfo renders that key as a dotted string. The companion holds numbered rank constants.
 */
package com.lorrenia.quasato.user.model

import android.annotation.SuppressLint

interface MessageItemComparable {

    fun getSortBy(): SortByInfo

    class SortByInfo(val group: Long, private val isTop: Long, val time: Long) {

        fun isTop(): Long {
            return isTop
        }

        @SuppressLint("DefaultLocale")
        override fun toString(): String {
            // The time part is Long.MAX_VALUE minus time, zero-padded to 20 digits, so text order
            // reverses time order. Time 1 gives 09223372036854775806, which sorts before
            // 09223372036854775807 for time 0.
            return "$group.$isTop." + String.format("%020d", Long.MAX_VALUE - time)
        }
    }

    companion object {
        const val SORT_BY_VALUE_ONLINE = 100L

        const val SORT_BY_VALUE_TOP_ENTRANCE = 200L

        const val SORT_BY_VALUE_AD = 300L

        const val SORT_BY_VALUE_SYSTEM = 400L

        const val SORT_BY_VALUE_EVENT = 500L
        const val SORT_BY_VALUE_BROKER = 501L


        const val SORT_BY_ELSE = 600L

        const val SORT_BY_PYMK_TILLE = 700L
        const val SORT_BY_PYMK = 800L
    }
}
