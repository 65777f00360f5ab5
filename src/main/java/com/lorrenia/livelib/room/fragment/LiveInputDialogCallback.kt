package com.lorrenia.livelib.room.fragment

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** Takes what the live room's comment input with its expression panel ([LiveInputExpressionDialogFragment]) sends. */
interface LiveInputDialogCallback {
    /** [content] typed in the input; [isAnnounce] the announce box is ticked, [isTopComment] the top comment is on. */
    fun onSendComment(isAnnounce: Boolean, isTopComment: Boolean, content: String)

    /** A GIF picked from the panel, its suggestions or its search. */
    fun onSendGif(gifBean: ChatGifBean, watermarkUrl: String?)
}
