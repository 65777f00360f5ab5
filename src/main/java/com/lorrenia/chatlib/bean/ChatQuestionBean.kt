package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** A question a private chat offers to ask the other user: its id and text. */
class ChatQuestionBean(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("content") var content: String = ""
)
