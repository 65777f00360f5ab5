package com.lorrenia.quasato.trend.mixfeed

/** A feed pager that tells its card pages whether their page is the selected one and is showing. */
interface CheckPageSelectInterface {
    fun isPageSelected(): Boolean

    fun isPageShowing(): Boolean
}
