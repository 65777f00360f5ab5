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
}
