package com.lorrenia.quasato.trend.mixfeed

/** A mix feed page that moves itself on to its next card ([scrollToNext]: true when it moved). */
interface MixFeedScrollController {
    fun scrollToNext(): Boolean
}
