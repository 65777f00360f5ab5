package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** One of the hello texts a private chat offers to start with: its id and text. */
class SayHiTextBean(
    @SerializedName("say_hi_id") var sayHiId: Int? = null,
    @SerializedName("say_hi_msg") var sayHiMsg: String? = null
)
