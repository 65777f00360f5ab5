/*
 * Describes a live notice. Unlike the reserved-notice class, live_id and room_creator are non-null
 * Longs that default to 0, while the other seven string properties are nullable and have no
 * defaults.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import he.c_2

/**
 * Keep keeps this class and its member names through code shrinking.
 */
@Keep
data class LiveNoticeInfoModel(@c_2("live_id")val liveId: Long = 0,
                               @c_2("room_cover")val roomCover: String?,
                               @c_2("room_creator")val roomCreator: Long = 0,
                               @c_2("creator_name")val creatorName: String?,
                               @c_2("title")val title: String?,
                               @c_2("content")val content: String?,
                               @c_2("deeplink")val deeplink: String?,
                               @c_2("live_icon")val liveIcon:String?,
                               @c_2("bg_img")val bgImg: String?)
