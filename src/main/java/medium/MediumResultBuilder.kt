package medium

import android.content.Context
import com.lorrenia.quasato.shared.album.bean.MediumBean
import java.io.File

/** The template album's result: the picked pictures copied, in their order, into the template's folder. */
object MediumResultBuilder {
    /** Copies each of [mediums] (its file, else its content) into [dirPath]; gives them back with their copies' paths. */
    fun buildResult(context: Context, mediums: List<MediumBean>, dirPath: String): List<MediumBean> {
        val dir = File(dirPath).apply { mkdirs() }
        return mediums.mapNotNull { medium ->
            val target = File(dir, medium.id.toString() + "." + (medium.mimeType?.substringAfter('/') ?: "jpg"))
            val source = medium.path?.let { File(it) }?.takeIf { it.isFile }
            val input = source?.inputStream() ?: context.contentResolver.openInputStream(medium.uri) ?: return@mapNotNull null
            input.use { from -> target.outputStream().use { from.copyTo(it) } }
            medium.copy(path = target.path)
        }
    }
}
