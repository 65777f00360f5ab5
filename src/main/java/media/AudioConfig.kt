package media

import cache.CacheFileUtils
import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** The media (video and audio) cache: the folder CacheFileUtils.getMediaCachePath names. */
object AudioConfig {
    @JvmStatic
    fun getInstance(): AudioConfig = this

    /** Deletes the media cache's files; with [folder] the folder too. */
    fun clearCache(folder: Boolean) {
        val dir = File(CacheFileUtils.getMediaCachePath(App.INSTANCE))
        if (folder) CacheFileUtils.delete(dir) else dir.listFiles()?.forEach { CacheFileUtils.delete(it) }
    }
}
