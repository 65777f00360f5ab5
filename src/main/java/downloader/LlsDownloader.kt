package downloader

import android.content.Context
import java.io.File

/** The file downloader's setup: its folder under the app's files, made at start. */
object LlsDownloader {
    @JvmStatic
    fun init(context: Context): File = File(context.filesDir, "downloads").apply { mkdirs() }
}
