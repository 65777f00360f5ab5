package com.lorrenia.quasato.core.toolkit

import android.os.Environment
import java.io.File

/** Keeps a composed capture video for the user. */
object CaptureComposeHelper {
    /**
     * Copies the [composed] video into the app's movies folder, named for the capture's type and its source video
     * (capture_<businessType>_<name>), and lets the media store know of it; the copy.
     */
    @JvmStatic
    fun saveComposedVideo(composed: File, sourceVideoPath: String?, businessType: Int): File {
        val context = App.getAppContext()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: File(context.filesDir, "movies")
        val name = sourceVideoPath?.let { File(it).name } ?: composed.name
        val copy = composed.copyTo(File(dir.apply { mkdirs() }, "capture_${businessType}_$name"), overwrite = true)
        MediaScanner.scanFile(context, copy.path)
        return copy
    }
}
