/*
 * Holds the fields of a reserved notice as an immutable value. Every property is nullable and
 * defaults to null, so an instance can be built from any subset of its eleven properties.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import he.c_2

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class LiveHouseReservedNotice(
        @c_2("live_id")
        val liveId: Long? = null,
        @c_2("room_cover")
        val roomCover: String? = null,
        @c_2("room_name")
        val roomName: String? = null,
        @c_2("deeplink")
        val deeplink: String? = null,
        @c_2("creator_name")
        val creatorName: String? = null,
        @c_2("live_icon")
        val liveIcon: String? = null,
        @c_2("bg_img")
        val bgImg: String? = null,
        @c_2("title")
        val title: String? = null,
        @c_2("content")
        val content: String? = null,
        @c_2("room_creator")
        val roomCreator: Long? = null,
        @c_2("tag")
        val tag: String? = null
)
