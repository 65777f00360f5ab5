/*
 * Holds a live room's summary as a data class with no default values, so every one of its seven
 * nullable properties must be passed, even if only as null.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import he.c_2

@Keep
data class LiveModel(@c_2("chat_content") val chatContent: List<String>?,
                     @c_2("deeplink") val deeplink: String?,
                     @c_2("live_id") val liveId: Int?,
                     @c_2("room_cover") val roomCover: String?,
                     @c_2("room_name") val roomName: String?,
                     @c_2("view_num") val viewNum: Int?,
                     @c_2("recommend_desc") val recommendDesc: String?)
