/*
 * One batch of gift records from Gson: a list that may be null, plus the time of its last record.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

data class SendGiftDataBean(
    /**
     * 记录列表
     * */
    @SerializedName("gift_list")
    val giftRecordList: List<SendGiftRecordBean>?,
    /**
     * 列表最后一条记录的时间
     * */
    @SerializedName("update_time")
    val lastUpdateTime: Long
)
