package com.lorrenia.quasato.newdetail

/** A gift panel opened for a post: the same session as a recording's, [giftpanel.GiftSendSession]. */
typealias TweetGiftSession = giftpanel.GiftSendSession
