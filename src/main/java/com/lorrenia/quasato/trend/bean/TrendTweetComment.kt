package com.lorrenia.quasato.trend.bean

/** The same class as TrendTweetComment of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendTweetComment = com.lorrenia.quasato.general.bean.tweet.TrendTweetComment
