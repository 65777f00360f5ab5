package com.lorrenia.photoalbum.internal.entity

import android.database.Cursor
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An album of the device's pictures (a MediaStore bucket), or all of them ([ALBUM_ID_ALL]), with its count. */
@Parcelize
data class Album(val id: String, val displayName: String?, var count: Long) : Parcelable {

    fun isAll(): Boolean = id == ALBUM_ID_ALL

    fun isEmpty(): Boolean = count == 0L

    /** The camera cell that the "all" album shows first. */
    fun addCaptureCount() {
        count++
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"
        const val COLUMN_ID = "bucket_id"
        const val COLUMN_NAME = "bucket_display_name"
        const val COLUMN_COUNT = "count"

        @JvmStatic
        fun fromCursor(cursor: Cursor): Album = Album(
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT))
        )
    }
}
