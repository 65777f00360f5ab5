package com.lorrenia.live.module.effect

/**
 * The live effects' resource loading: paused while a page that plays media shows (the music square), so
 * that effect downloads wait; [isPaused] is read by the effect loaders.
 */
object EffectResourceManager {
    @JvmStatic
    var isPaused: Boolean = false
        private set

    @JvmStatic
    fun pause() {
        isPaused = true
    }

    @JvmStatic
    fun resume() {
        isPaused = false
    }
}
