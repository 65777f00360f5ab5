package com.lorrenia.quasato.trend.bean

/** The same class as TrendRecommendItem of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendRecommendItem = com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
