/*
 * Build paths under the external cache directory from a name. ensureExternalCacheDir also creates
 * the directory if it is missing.
 */
package app.storage

import android.content.Context
import java.io.File

fun String.externalCachePath(context: Context) = "${context.externalCacheDir?.absolutePath}/$this"
fun String.ensureExternalCacheDir(context: Context): String {
    return "${context.externalCacheDir?.absolutePath}/$this".also { path ->
        File(path).takeIf { !it.exists() }?.mkdirs()
    }
}
