package com.lorrenia.quasato.trend.bean

/** The same class as CommentsModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias CommentsModel = com.lorrenia.quasato.general.bean.tweet.CommentsModel
