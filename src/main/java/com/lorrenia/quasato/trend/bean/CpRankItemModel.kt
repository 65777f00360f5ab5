package com.lorrenia.quasato.trend.bean

/** The same class as CpRankItemModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias CpRankItemModel = com.lorrenia.quasato.general.bean.tweet.CpRankItemModel
