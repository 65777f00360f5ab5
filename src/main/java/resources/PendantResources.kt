package resources

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Where the pendants' unpacked resources lie: one folder a pendant, named after its resource file. */
object PendantResources {
    @JvmField
    val BASE_PATH: String = File(App.getContext().filesDir, "pendant").absolutePath + File.separator
}
