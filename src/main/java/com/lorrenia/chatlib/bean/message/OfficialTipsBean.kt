package com.lorrenia.chatlib.bean.message

import com.google.gson.annotations.SerializedName

/** The official tip shown at the top of a chat with someone the user may not chat with freely yet: its text, the
 * keyword that shows as its button and the full text the button opens. */
class OfficialTipsBean(
    @SerializedName("text") var text: String? = null,
    @SerializedName("keyword") var keyword: String? = null,
    @SerializedName("full_text") var fullText: String? = null
)
