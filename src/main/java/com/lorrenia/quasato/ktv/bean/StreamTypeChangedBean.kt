package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey

/**
 * 切换流类型时的请求
 */
data class StreamTypeChangedBean(@ConfigKey("stream_type") var streamType: String?)
