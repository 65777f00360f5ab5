package com.lorrenia.chatlib.bean.message

import com.google.gson.annotations.SerializedName

/** The official tip shown at the top of a chat with someone the user may not chat with freely yet. */
class OfficialTipsBean(
    @SerializedName("content") var content: String? = null,
    @SerializedName("deeplink") var deeplink: String? = null
)
