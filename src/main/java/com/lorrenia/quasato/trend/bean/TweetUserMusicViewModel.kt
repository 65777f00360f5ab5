package com.lorrenia.quasato.trend.bean

/** The same class as TweetUserMusicViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TweetUserMusicViewModel = com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
