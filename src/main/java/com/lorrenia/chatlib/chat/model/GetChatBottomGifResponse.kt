package com.lorrenia.chatlib.chat.model

/** The chat bar's GIF list (general.comment.bean's) under the name the chat code imports. */
typealias GetChatBottomGifResponse = com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
