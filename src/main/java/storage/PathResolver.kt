package storage

import android.content.Context
import java.io.File

/** Where a capture writes its video: the folder it already has, else a new one under the app's capture folder. */
object PathResolver {

    /** [path] when set; else capture/<millis> in the app's external files (internal files without them). */
    @JvmStatic
    fun resolve(context: Context, path: String?): String {
        if (!path.isNullOrEmpty()) return path
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(File(base, "capture"), System.currentTimeMillis().toString()).absolutePath
    }
}
