package cache

import com.lorrenia.quasato.core.toolkit.App

/** The app's cache folder, which a new Pro subscription clears (what was kept for a user without Pro). */
object CacheDirectoryProvider {
    @JvmStatic
    fun getCacheDirPath(): String = App.INSTANCE.cacheDir.path
}
