package file

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Paths for temporary files, in the app's cache folder "temp". */
object TempFileHelper {
    @JvmStatic
    fun createTempPath(name: String): String {
        val dir = File(App.INSTANCE.cacheDir, "temp")
        dir.mkdirs()
        return File(dir, name).absolutePath
    }
}
