package cache

import android.content.Context
import java.io.File

/** The app's cache folders. */
object CacheFileUtils {

    /** The cache folder: on external storage when asked and available, else the internal one. */
    @JvmStatic
    fun getCacheDir(context: Context, external: Boolean): File {
        val dir = (if (external) context.externalCacheDir else null) ?: context.cacheDir
        dir.mkdirs()
        return dir
    }

    /** The folder the app's video and audio are cached in. */
    @JvmStatic
    fun getMediaCachePath(context: Context): String = File(context.cacheDir, "media_cache").path

    /** Deletes the file, or the folder with all it holds. */
    @JvmStatic
    fun delete(file: File?): Boolean = com.lorrenia.quasato.core.toolkit.FileUtils.delete(file)
}
