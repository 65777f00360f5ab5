package com.lorrenia.quasato.core.toolkit

/** The heights of the system bars that the app's pages lay out around. */
object BarUtils {

    /** The status bar's height in px, which a page's top bar sits under. */
    @JvmStatic
    fun getTopBarHeight(): Int = ScreenUtils.getStatusBarHeight()
}
