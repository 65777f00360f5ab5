/*
 * Gson model of an entry with a key, name, url, icons, red-dot flag, creation time and wheel time,
 * all nullable and null by default. clickTime has no @SerializedName and is the only var.
 */
package com.lorrenia.quasato.newsing.bean

import com.google.gson.annotations.SerializedName

data class EntryBean(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("icons")
    val icons: List<String>? = null,
    //是否需要显示红点
    @SerializedName("show_red")
    val showRed: Boolean? = null,
    //创建时间
    @SerializedName("last_created_on")
    val lastCreatedOn: Long? = null,
    @SerializedName("wheel_time")
    val wheelTime: Int? = null,
    // 最后一次点击展示的时间
    var clickTime: Long = 0,
)
