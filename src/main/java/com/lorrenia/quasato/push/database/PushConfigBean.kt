package com.lorrenia.quasato.push.database

import com.google.gson.annotations.SerializedName

/**
 * How a kind of push may show (the server's push show config): on the open or the closed screen ([screenFlag] "1"
 * the closed screen), and how many a day and at one time, by the push's priority; -1 for no limit.
 */
class PushConfigBean {
    @SerializedName("type") var type: Int? = null
    @SerializedName("screen_flag") var screenFlag: String? = null
    @SerializedName("limits") var limits: List<Limit>? = null

    class Limit {
        @SerializedName("priority") var priority: Int? = null
        @SerializedName("today_limit") var todayLimit: Int = -1
        @SerializedName("show_limit") var showLimit: Int = -1
    }

    private fun limitFor(priority: Int): Limit? =
        limits?.firstOrNull { it.priority == priority } ?: limits?.firstOrNull { it.priority == null }

    fun todayLimit(priority: Int): Int = limitFor(priority)?.todayLimit ?: -1

    fun showLimit(priority: Int): Int = limitFor(priority)?.showLimit ?: -1
}
