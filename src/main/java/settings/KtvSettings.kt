package settings

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** The KTV room's local files, by the names its views read them. No file of the first commit holds it. */
object KtvSettings {
    /** Where the app keeps the PAG ring played round a singer's avatar while the singer's video is shut. */
    @JvmStatic
    fun getAvatarPagPath(): String = File(App.getAppContext().filesDir, "ktv/avatar_ring.pag").path
}
