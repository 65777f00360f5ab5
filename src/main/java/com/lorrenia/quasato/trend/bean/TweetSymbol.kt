package com.lorrenia.quasato.trend.bean

/** The same class as TweetSymbol of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TweetSymbol = com.lorrenia.quasato.general.bean.tweet.TweetSymbol
