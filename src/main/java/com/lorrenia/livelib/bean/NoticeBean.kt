/*
 * Gson-mapped notice state: a count of seconds left and a sent flag.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

class NoticeBean(
    @SerializedName("notice_left_second")
    val noticeLeftSecond: Long = 0L,
    @SerializedName("notice_is_send")
    val noticeIsSend: Boolean = false
)
