package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.chatlib.chat.model.IntimacyEntranceInfo

/** The current user's relationship with a chat's other user (1: they may chat freely) and its intimacy entrance. */
class RelationshipBean(
    @SerializedName("relationship") var relationship: Int? = null,
    @SerializedName("intimacy_info") var intimacyInfo: IntimacyEntranceInfo? = null
)
