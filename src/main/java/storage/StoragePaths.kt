package storage

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import java.io.File

/** The app's storage folders as paths that end in a separator, so a file name can follow at once. */
class StoragePaths private constructor() {

    /** The app's download folder (FileUtils.downloadDir). */
    val downloadDir: String
        get() = FileUtils.downloadDir(App.INSTANCE).absolutePath + File.separator

    companion object {
        private val INSTANCE by lazy { StoragePaths() }

        @JvmStatic
        fun getInstance(): StoragePaths = INSTANCE
    }
}
