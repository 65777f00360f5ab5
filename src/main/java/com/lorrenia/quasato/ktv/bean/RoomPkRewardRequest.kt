package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey

/**
 * PK点赞请求
 */
data class RoomPkRewardRequest(
    @ConfigKey("room_id")
    var roomId: Long? = null,
    @ConfigKey("pk_id")
    var roomPkId: String? = null,
    @ConfigKey("click_count")
    var clickCount: Int? = null
)
