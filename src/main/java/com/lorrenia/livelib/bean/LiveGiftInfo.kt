/*
 * Holds one gift's id, name, gold and silver prices, icon, deeplink and a selection flag.
 */
package com.lorrenia.livelib.bean

import android.text.TextUtils
import fy.RedDotManager
import he.c_2

class LiveGiftInfo {
    /**
     * The getter never reads its backing field: it returns null for a null or empty icon,
     * otherwise RedDotManager.iconBaseUrl followed by icon.
     */
    var iconUrl: String? = null
        get() = if (TextUtils.isEmpty(icon)) null else RedDotManager.iconBaseUrl + icon

    @JvmField
    @c_2("id")
    var giftId: Int = 0
    @JvmField
    @c_2("name")
    var giftName: String? = null
    @JvmField
    @c_2("gold")
    var gold: Int = 0
    @c_2("icon")
    var icon: String? = null
    @JvmField
    @c_2("silver")
    var silver: Int = 0
    @JvmField
    @c_2("deeplink")
    var deeplink: String = ""

    var isSelected = false
}
