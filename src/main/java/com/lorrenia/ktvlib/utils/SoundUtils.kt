package com.lorrenia.ktvlib.utils

import android.content.res.AssetManager
import android.media.MediaPlayer

/** The game pages' short sounds from the app's assets (no file held it); a sound the assets lack is not played. */
object SoundUtils {
    @JvmStatic
    fun play(assets: AssetManager?, path: String) {
        val fd = runCatching { assets?.openFd(path) }.getOrNull() ?: return
        runCatching {
            MediaPlayer().apply {
                fd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                setOnCompletionListener { it.release() }
                prepare()
                start()
            }
        }
    }
}
