package com.lorrenia.quasato.trend.bean

/** The same class as TrendRecordingViewModel of com.lorrenia.quasato.general.bean.tweet, under the package these importers name. */
typealias TrendRecordingViewModel = com.lorrenia.quasato.general.bean.tweet.TrendRecordingViewModel
