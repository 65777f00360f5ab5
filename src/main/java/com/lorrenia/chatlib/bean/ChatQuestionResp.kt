package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** The questions a private chat offers to ask. */
class ChatQuestionResp(@SerializedName("items") var items: List<ChatQuestionBean>? = null)
