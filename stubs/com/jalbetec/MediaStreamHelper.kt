// Stand-in for the live streaming SDK's display helper (its renderer is native and is not rebuilt
// here): it keeps the display area it is told (the screen mode and the notch's height).
package com.jalbetec

object MediaStreamHelper {
    var screenMode: Int = 0
        private set

    var notchHeight: Int = 0
        private set

    @JvmStatic
    fun setDisplayArea(screenMode: Int, notchHeight: Int) {
        this.screenMode = screenMode
        this.notchHeight = notchHeight
    }
}
