package com.lorrenia.quasato.trend.bean

/** The same class as TrendConnect of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendConnect = com.lorrenia.quasato.general.bean.tweet.TrendConnect
