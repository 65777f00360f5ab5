package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/** One of the tags a user's card lists about them. */
class ExpandTag(@SerializedName("content") var content: String? = null)
