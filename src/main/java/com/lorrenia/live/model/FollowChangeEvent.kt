package com.lorrenia.live.model

import he.c_2

/**
 * 关注状态变化事件
 */
data class FollowChangeEvent(
        @c_2("to_uid") val toUid: Long = 0L,
        @c_2("status") val status: Int = 0
)
