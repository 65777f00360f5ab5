package imageload

import android.content.Context
import java.io.File

/** The album images' cache: one folder per user, set at start and again after a login. */
class AlbumImageLoadUtil private constructor() {
    var cacheDir: File? = null
        private set

    fun setUserId(context: Context, userId: String) {
        cacheDir = File(context.cacheDir, "album/$userId").apply { mkdirs() }
    }

    companion object {
        private val INSTANCE = AlbumImageLoadUtil()

        @JvmStatic
        fun getInstance(): AlbumImageLoadUtil = INSTANCE
    }
}
