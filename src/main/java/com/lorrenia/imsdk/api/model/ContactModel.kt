/*
 * One model for users and groups: alternate names let id come from user_id or group_id, and
 * likewise for title and avatar.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

class ContactModel(
    @SerializedName(value = "id", alternate = arrayOf("user_id", "group_id"))
    val id: Long,
    @SerializedName(value = "title", alternate = arrayOf("stage_name", "group_name"))
    val title: String?,
    @SerializedName(value = "avatar", alternate = arrayOf("profile_image", "image"))
    val avatar: String?,
    @SerializedName("relationship")
    val relationship: Int?
)
