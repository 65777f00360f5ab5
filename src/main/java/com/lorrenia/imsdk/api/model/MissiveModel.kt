package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.lorrenia.imsdk.api.adapter.Base64TypeAdapter

/**
 * A message as the IM server's HTTP API hands it: type names its content type (the @EntityType
 * name) and content holds the content's encoded bytes, Base64 in JSON.
 */
class MissiveModel(
    @SerializedName(value = "msg_id", alternate = arrayOf("id"))
    @JvmField
    val id: Long,
    @SerializedName("local_id")
    @JvmField
    val localId: Long,
    @SerializedName("from")
    @JvmField
    val sender: ContactModel?,
    @SerializedName(value = "to", alternate = arrayOf("target_id"))
    @JvmField
    val targetId: Long,
    @SerializedName("seq")
    @JvmField
    val seq: Long,
    @SerializedName(value = "timestamp", alternate = arrayOf("time"))
    @JvmField
    val timestamp: Long,
    @SerializedName("type")
    @JvmField
    val type: String?,
    @SerializedName("content")
    @JsonAdapter(Base64TypeAdapter::class)
    @JvmField
    val content: ByteArray?,
    @SerializedName("extra")
    @JvmField
    val extra: String?,
    @SerializedName("mention")
    @JvmField
    val mention: MentionModel?
)
