package com.lorrenia.quasato.trend.bean

/** The same class as BillboardRankingCard of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias BillboardRankingCard = com.lorrenia.quasato.general.bean.tweet.BillboardRankingCard
