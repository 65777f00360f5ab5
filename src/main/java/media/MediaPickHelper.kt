package media

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Gets a picture's pick ready: the cache folder that taken and picked pictures are copied to. */
object MediaPickHelper {
    @JvmStatic
    fun prepare() {
        File(App.INSTANCE.cacheDir, "photos").mkdirs()
    }
}
