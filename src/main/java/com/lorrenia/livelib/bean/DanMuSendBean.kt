/*
 * Value holder for danmu text, a nullable atUsers map from String to Long, and a fixed card flag.
 */
package com.lorrenia.livelib.bean

data class DanMuSendBean(
    var content: String?,
    var atUsers: Map<String, Long>?,
    val isUseDanmuCard: Boolean
)
