package com.lorrenia.quasato.trend.viewholder

/** The tweet upload bar's row holder under the name the trend upload bar component uses. */
typealias TrendUploadBarViewHolder = TweetSendBarViewHolder
