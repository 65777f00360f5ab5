package com.lorrenia.quasato.trend.bean

/** The same class as TrendResponseItemModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendResponseItemModel = com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
