package com.lorrenia.chatlib.bean.request

import com.google.gson.annotations.SerializedName

/** One conversation whose name and picture the inbox asks the server for, by its [conversationKey]. */
class RefreshGroupInfoRequestModel(@SerializedName("conversation_key") val conversationKey: String)
