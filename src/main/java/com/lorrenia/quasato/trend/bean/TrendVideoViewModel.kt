package com.lorrenia.quasato.trend.bean

/** The same class as TrendVideoViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendVideoViewModel = com.lorrenia.quasato.general.bean.tweet.TrendVideoViewModel
