package com.lorrenia.ktvlib.fragment

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** What the room's comment input hands back to the page that opened it: a typed comment or a picked GIF. */
interface ChatInputCallback {
    fun onSendComment(comment: String, isErrorNotice: Boolean, isBackgroundChange: Boolean)

    fun onGifSent(gifBean: ChatGifBean, choicePic: String?)
}
