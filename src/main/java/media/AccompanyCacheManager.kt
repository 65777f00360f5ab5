package media

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import java.io.File

/** The downloaded accompaniments: the folder they are kept in, its size and clearing. */
object AccompanyCacheManager {
    fun getCacheDir(): File = File(App.INSTANCE.cacheDir, "accompany")

    fun getCacheSize(): Long = FileUtils.getFileSize(getCacheDir().path)

    fun clearCache() {
        FileUtils.delete(getCacheDir())
    }
}
