/*
 * Holds one topic record mapped from JSON keys named by SerializedName. Kotlin callers may omit
 * joinNum, viewNum and isOfficial, which default to 0, 0 and null.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import json.SerializedName

/**
 * Keep leaves this class and its members unrenamed under shrinking.
 */
@Keep
data class TopicModel(
    @SerializedName("cover") val cover: String?,
    @SerializedName("deeplink") val deeplink: String?,
    @SerializedName("join_num") val joinNum: Long = 0,
    @SerializedName("name") val name: String?,
    @SerializedName("recommend_desc") val recommendDesc: String?,
    @SerializedName("topic_id") val topicId: Int?,
    @SerializedName("view_num") val viewNum: Long = 0,
    @SerializedName("is_official") val isOfficial: Boolean? = null
)
