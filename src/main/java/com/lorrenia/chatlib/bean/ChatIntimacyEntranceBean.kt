/*
 * Entrance entry with a required type string and optional data, which defaults to null.
 */
package com.lorrenia.chatlib.bean

import androidx.annotation.Keep

@Keep
data class ChatIntimacyEntranceBean(
    val type: String,
    val data: ChatIntimacyEntranceDataBean? = null,
)
