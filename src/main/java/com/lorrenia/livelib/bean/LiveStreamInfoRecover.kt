package com.lorrenia.livelib.bean

import he.c_2

/**
 * 灾备返回结果
 */
data class LiveStreamInfoRecover(
    @c_2("push_url")
    var pushUrl: String?
)
