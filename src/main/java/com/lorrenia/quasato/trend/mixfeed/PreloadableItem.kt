package com.lorrenia.quasato.trend.mixfeed

/** A mix feed card that loads its content ahead when it is next to the current card. */
interface PreloadableItem {
    fun preloadContent()
}
