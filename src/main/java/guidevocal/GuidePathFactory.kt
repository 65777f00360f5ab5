package guidevocal

import android.content.Context
import com.lorrenia.quasato.utils.LoginUtils
import com.quasato.app.model.Guide
import java.io.File

/** The place of a guide vocal in the download folder, named by its version and link as the song's other downloads are. */
object GuidePathFactory {
    @JvmStatic
    fun create(context: Context, voice: Int, guide: Guide?): VocalPathInfo {
        val name = guide?.let { LoginUtils.getFileNameFromUrl(it.url, it.version) }
        val path = name?.let { File(LoginUtils.getDownloadDir(context), it).absolutePath }
        return VocalPathInfo(voice, guide?.url, path)
    }
}
