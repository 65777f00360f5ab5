package com.lorrenia.quasato.trend.bean

/** The same class as TrendTweetMusicAudioViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendTweetMusicAudioViewModel = com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
