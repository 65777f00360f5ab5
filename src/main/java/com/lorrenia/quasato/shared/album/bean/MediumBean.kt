/*
 * Turns one row of a MediaStore cursor into a parcelable medium. valueOf picks a content Uri by
 * MIME type and reads the other columns through helpers that accept missing columns. BucketBean
 * imports these same helpers.
 */
package com.lorrenia.quasato.shared.album.bean

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import kotlinx.parcelize.Parcelize

/** One image or video of the device's media store, as the album lists it. */
@Parcelize
data class MediumBean(
    val id: Long,
    val uri: Uri,
    val mimeType: String?,
    val title: String?,
    val path: String?,
    val size: Long,
    val duration: Long
) : Parcelable {

    /**
     * False when the MIME type is null. A file that is neither an image nor a video has both
     * isImage and isVideo false.
     */
    val isImage: Boolean
        get() = mimeType?.startsWith("image/") == true

    val isVideo: Boolean
        get() = mimeType?.startsWith("video/") == true

    companion object {
        /** Reads the medium at the cursor's row of a MediaStore Files query. */
        @JvmStatic
        fun valueOf(cursor: Cursor): MediumBean {
            // Only the id column is required: getColumnIndexOrThrow throws if the cursor lacks it,
            // while other missing columns read as null or 0.
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            val mimeType = cursor.stringOf(MediaStore.MediaColumns.MIME_TYPE)
            // A video/mp4 row with id 42 gets the Video media Uri with /42 appended. An unknown or
            // null type falls back to the general external Files Uri.
            val contentUri = when {
                mimeType?.startsWith("video/") == true -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                mimeType?.startsWith("image/") == true -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return MediumBean(
                id,
                ContentUris.withAppendedId(contentUri, id),
                mimeType,
                cursor.stringOf(MediaStore.MediaColumns.TITLE),
                cursor.stringOf(MediaStore.MediaColumns.DATA),
                cursor.longOf(MediaStore.MediaColumns.SIZE),
                cursor.longOf("duration")
            )
        }

        /**
         * Returns null when the column is missing (index -1), the same as a column holding null.
         */
        internal fun Cursor.stringOf(column: String): String? =
            getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }

        /**
         * A missing column gives 0, so a missing size or duration cannot be told apart from a real
         * zero.
         */
        internal fun Cursor.longOf(column: String): Long =
            getColumnIndex(column).takeIf { it >= 0 }?.let { getLong(it) } ?: 0L
    }
}
