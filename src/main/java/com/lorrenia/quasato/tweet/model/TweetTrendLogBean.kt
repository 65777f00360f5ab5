package com.lorrenia.quasato.tweet.model

/** A feed item's trend log: general.bean.tweet.TweetTrendLogBean under the name most callers import. */
typealias TweetTrendLogBean = com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
