package imagedraft

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Where the image editor writes its pictures: the app's image_draft folder. */
class PathHelper {

    private fun folder(): File = File(App.INSTANCE.filesDir, "image_draft").apply { mkdirs() }

    /** The composed picture's file for a picked one. */
    fun getOutputPath(originPath: String): String =
        File(folder(), File(originPath).nameWithoutExtension + "_output.jpeg").path

    fun createPngFile(): File? = File(folder(), "${System.currentTimeMillis()}.png")

    fun createJpegFile(): File? = File(folder(), "${System.currentTimeMillis()}.jpeg")

    /** The draft's folder: the one it has, else a new one in the image_draft folder. */
    fun resolveDraftFolderPath(current: String?): String =
        current ?: File(folder(), System.currentTimeMillis().toString()).apply { mkdirs() }.path
}
