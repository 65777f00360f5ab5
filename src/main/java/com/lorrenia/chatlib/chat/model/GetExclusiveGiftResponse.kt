/*
 * Gift suggestion response; the gift list can only be assigned inside this class.
 */
package com.lorrenia.chatlib.chat.model

import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import he.c_2

class GetExclusiveGiftResponse {
    @c_2("suggest_gif")
    var gifts: List<ChatGifBean>? = null
        private set

    @c_2("watermark_url")
    val watermarkUrl = ""
}
