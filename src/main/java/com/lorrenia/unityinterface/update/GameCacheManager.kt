package com.lorrenia.unityinterface.update

import cache.CacheFileUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import java.io.File

/** The game rooms' downloaded game resources (the game engine is not rebuilt): their folder, its size and clearing. */
object GameCacheManager {
    @JvmStatic
    fun getCacheDir(external: Boolean): File = File(CacheFileUtils.getCacheDir(App.INSTANCE, external), "game")

    /** Game data kept outside the folder: none here. */
    @JvmStatic
    fun getExtraCacheSize(): Long = 0L

    @JvmStatic
    fun clearCache() {
        FileUtils.delete(getCacheDir(true))
    }
}
