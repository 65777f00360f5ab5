package com.lorrenia.chatlib.bean.plane

import com.google.gson.annotations.SerializedName

/**
 * Whether planes can be picked up now; else the seconds until they can and the local hour they
 * open ([todayUnlock]: that is still today). Also the planes sent today and the daily limit.
 */
class PaperPlaneStatus(
    @SerializedName("unlocked") val unlocked: Boolean = false,
    @SerializedName("down_time") val downTime: Long = 0,
    @SerializedName("start_hour") val startHour: String? = null,
    @SerializedName("today_unlock") val todayUnlock: Boolean = false,
    @SerializedName("sent_count") val sentCount: Int = 0,
    @SerializedName("send_limit") val sendLimit: Int = 0
)
