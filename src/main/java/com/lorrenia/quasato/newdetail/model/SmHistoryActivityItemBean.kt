/*
 * One history activity entry: key, image, icon, text content and user id, with an optional gift.
 * The strings default to empty, and userId and gift default to null.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class SmHistoryActivityItemBean(
    @SerializedName("key")
    val key:String?="",
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("icon_img")
    val iconImg: String? = "",
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("gift")
    val gift: SmHistoryGiftBean? = null
)
