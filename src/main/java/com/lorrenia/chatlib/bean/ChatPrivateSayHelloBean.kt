package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** The hello GIFs a private chat with no messages yet offers, with the watermark put on them. */
class ChatPrivateSayHelloBean(
    @SerializedName("gifs") var gifs: List<ChatGifBean>? = null,
    @SerializedName("watermark_url") var watermarkUrl: String? = null
)
