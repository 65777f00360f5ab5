package com.lorrenia.chatlib.bean.request

import com.google.gson.annotations.SerializedName

/** A conversation's details as the server gives them: its type ("group" or a private chat), id, name and picture, and a group's family and business type. */
class RefreshConversationInfoResponseModel(
    @SerializedName("conversation_type") val conversationType: String? = null,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("conversation_name") val conversationName: String? = null,
    @SerializedName("conversation_image") val conversationImage: String? = null,
    @SerializedName("family_id") val familyId: String? = null,
    @SerializedName("business_type") val businessType: String? = null
)
