package com.lorrenia.quasato.trend.bean

/** The same class as TrendAudioViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendAudioViewModel = com.lorrenia.quasato.general.bean.tweet.TrendAudioViewModel
