/*
 * What a message mentions: a MentionType plus ids from user_ids.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

class MentionModel(
    @SerializedName("type")
    @JvmField
    val type: MentionType,
    @SerializedName("user_ids")
    @JvmField
    val ids: List<Long>?
)
