package com.lorrenia.quasato.trend.bean

/** The same class as TrendBaseTweetViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendBaseTweetViewModel = com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
