package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** The hello texts offered for a chat. */
class SayHiResult(@SerializedName("items") var items: List<SayHiTextBean>? = null)
