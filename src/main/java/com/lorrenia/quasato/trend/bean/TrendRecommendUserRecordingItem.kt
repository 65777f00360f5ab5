package com.lorrenia.quasato.trend.bean

/** The same class as TrendRecommendUserRecordingItem of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendRecommendUserRecordingItem = com.lorrenia.quasato.general.bean.tweet.TrendRecommendUserRecordingItem
