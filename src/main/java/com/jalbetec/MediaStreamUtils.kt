package com.jalbetec

import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** The screen's size in pixels, as the stream's mixed layout measures against it. */
object MediaStreamUtils {
    @JvmStatic
    fun screenWidth(): Int = ScreenUtils.screenWidth()

    @JvmStatic
    fun screenHeight(): Int = ScreenUtils.screenHeight()
}
