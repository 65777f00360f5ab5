// Stand-in for the live streaming SDK's view settings (its renderer is native and is not rebuilt
// here): it keeps the viewport the live room gives it (the screen's height and the top margin
// below the notch), for the SDK's renderer to read.
package com.jalbetec

object StreamConfig {
    @JvmStatic
    var viewportHeight: Int = 0
        private set

    @JvmStatic
    var viewportTop: Int = 0
        private set

    @JvmStatic
    fun updateViewport(height: Int, top: Int) {
        viewportHeight = height
        viewportTop = top
    }
}
