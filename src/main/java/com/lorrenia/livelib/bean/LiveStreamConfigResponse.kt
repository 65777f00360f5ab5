/*
 * Push stream config response extending LiveBaseResponse, with its data payload held as a raw
 * string.
 */
package com.lorrenia.livelib.bean

import he.c_2

/**
 * 直播推流配置
 */
class LiveStreamConfigResponse : LiveBaseResponse() {
    @c_2("data")
    var data: String? = null
}
