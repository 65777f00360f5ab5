package com.lorrenia.quasato.trend.bean

/** The same class as TweetUserViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TweetUserViewModel = com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
