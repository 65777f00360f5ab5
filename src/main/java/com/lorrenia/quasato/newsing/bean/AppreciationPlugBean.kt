/*
 * Gson model of a playlist with its playlist id, active id, name, cover image and an optional list
 * of trend items read from "sm_containers".
 */
package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel

import com.google.gson.annotations.SerializedName

data class AppreciationPlugBean(
        @SerializedName("playlist_id")
        val playListId: Long = 0,
        @SerializedName("active_id")
        val activityId: Long = 0,
        @SerializedName("name")
        val name: String,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("sm_containers")
        val smList: List<TrendResponseItemModel>? = null
)
