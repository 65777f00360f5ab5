package com.lorrenia.quasato.trend.mixfeed

/** A feed pager that moves on to the next card by itself while [isAutoScroll] is on. */
interface AutoScrollInterface {
    fun isAutoScroll(): Boolean
}
