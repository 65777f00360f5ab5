package record

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The device gallery's newest picture or video (the capture page's album entrance shows it), if any. */
object LocalUri {
    @JvmStatic
    fun create(context: Context): Uri? {
        val files = MediaStore.Files.getContentUri("external")
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}, ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})"
        context.contentResolver.query(files, arrayOf(MediaStore.Files.FileColumns._ID), selection, null,
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(files, cursor.getLong(0))
        }
        return null
    }
}
