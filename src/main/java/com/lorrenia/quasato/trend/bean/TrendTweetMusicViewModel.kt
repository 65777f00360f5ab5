package com.lorrenia.quasato.trend.bean

/** The same class as TrendTweetMusicViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendTweetMusicViewModel = com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
