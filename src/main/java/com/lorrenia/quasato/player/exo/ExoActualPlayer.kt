package com.lorrenia.quasato.player.exo

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** The media player's side that the feed's preloading reads: the folder its media cache keeps. */
object ExoActualPlayer {
    @JvmStatic
    fun getCache(): File = File(App.INSTANCE.cacheDir, "media_recording")
}
