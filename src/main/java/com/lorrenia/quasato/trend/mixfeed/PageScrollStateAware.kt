package com.lorrenia.quasato.trend.mixfeed

/** A mix feed card told of its pager's scroll state while it is the current card. */
interface PageScrollStateAware {
    fun onIdle()

    fun onDragging()

    fun onSettling()
}
