/*
 * Gson-mapped daily announcement quota: how many sends are allowed per day, how many were made
 * today, and a content length limit. @JvmField exposes them as plain Java fields.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class UserAnnouncementEntry {

    @JvmField
    @SerializedName("per_day_send_times")
    var perDaySendTimes: Int = 0

    @JvmField
    @SerializedName("today_sent_times")
    var todaySentTimes: Int = 0

    @JvmField
    @SerializedName("content_length_limit")
    var contentLengthLimit: Int = 0

    /**
     * Checks only that perDaySendTimes is above zero. A missing key leaves it at 0, which returns
     * false.
     */
    fun canSendAnnouncement(): Boolean {
        return perDaySendTimes > 0
    }

    companion object {

        const val DEFAULT_CONTENT_LENGTH_LIMIT = 30
    }

}
