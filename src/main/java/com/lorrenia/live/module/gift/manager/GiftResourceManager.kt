package com.lorrenia.live.module.gift.manager

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/**
 * Where the gifts' animation resources are kept on the device (one folder, its path ending in a
 * separator so that a file name can follow), and whether their loading is paused while a screen
 * that plays none is in front.
 */
class GiftResourceManager private constructor() {

    /** The folder of the gift resources, created when first asked for. */
    fun getSaveDir(): File {
        val dir = File(App.getContext().filesDir, "gift")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    val path: String
        get() = getSaveDir().absolutePath + File.separator

    val basePath: String
        get() = path

    val giftDirectory: String
        get() = path

    companion object {
        private val INSTANCE = GiftResourceManager()

        /** True between pause() and resume(). */
        @JvmStatic
        var isPaused: Boolean = false
            private set

        @JvmStatic
        fun getInstance(): GiftResourceManager = INSTANCE

        @JvmStatic
        fun instance(): GiftResourceManager = INSTANCE

        @JvmStatic
        fun pause() {
            isPaused = true
        }

        @JvmStatic
        fun resume() {
            isPaused = false
        }
    }
}
