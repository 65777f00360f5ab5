package com.lorrenia.quasato.trend.mixfeed

/** A mix feed card whose tap the feed reports. */
interface MixFeedTrackable {
    fun onCardClick()
}
