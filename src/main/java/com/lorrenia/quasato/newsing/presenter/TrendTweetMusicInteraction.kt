package com.lorrenia.quasato.newsing.presenter

/** The duet cards' interaction ([DuetInteraction]) under the name the duet feed's adapter uses. */
typealias TrendTweetMusicInteraction<M> = DuetInteraction<M>
