package com.lorrenia.quasato.trend.bean

/** The same class as TrendTweetMusicVideoViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendTweetMusicVideoViewModel = com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
