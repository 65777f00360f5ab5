/*
 * One shared instance holds the density and screen size, which stay at 1, 0 and 0 until init is
 * called.
 */
package com.lorrenia.quasato.audio

import android.content.Context

/** The audio components' screen dimensions, read once from the application context at start. */
class DimensionUtils private constructor() {

    var density: Float = 1f
        private set
    var screenWidth: Int = 0
        private set
    var screenHeight: Int = 0
        private set

    /**
     * Takes displayMetrics at call time, and each later call overwrites all three values.
     */
    fun init(context: Context) {
        val metrics = context.resources.displayMetrics
        density = metrics.density
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    companion object {
        private val instance = DimensionUtils()

        @JvmStatic
        fun getInstance(): DimensionUtils = instance
    }
}
