package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** What the system tells of a content address. */
object FileUriUtils {

    /** The name a content address shows (its display name); null when there is none or it can't be read. */
    @JvmStatic
    fun getUriLabel(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
    }
}
