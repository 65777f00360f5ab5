/*
 * Turns one MediaStore cursor row into an Item and works out its content uri from the row's id and
 * mime type. It also defines when two items are the same, which the selection set relies on to
 * find and drop them. valueOf needs the _ID and MIME_TYPE columns, while DATA may be absent.
 * Equality and the hash use the same four fields, so hashed sets see them consistently.
 */
package com.lorrenia.photoalbum.internal.entity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import kotlinx.parcelize.Parcelize

/**
 * One picture or video of an album, read from a row of the MediaStore cursor that lists it. The
 * row with ITEM_ID_CAPTURE is the camera cell at the top of the grid.
 */
@Parcelize
class Item(
    @JvmField var id: Long = 0L,
    @JvmField var mimeType: String? = null,
    @JvmField var uri: Uri? = null,
    @JvmField var path: String? = null,
    @JvmField var previewOnly: Boolean = false
) : Parcelable {

    fun getContentUri(): Uri? = uri

    /**
     * The camera cell is recognised only by its id of -1, never by its mime type or uri.
     */
    fun isCapture(): Boolean = id == ITEM_ID_CAPTURE

    fun isGif(): Boolean = mimeType == "image/gif"

    /** An item that can be looked at but not picked. */
    fun isPreviewOnly(): Boolean = previewOnly

    /**
     * previewOnly is left out, so a preview-only copy of an item equals, and finds, the pickable
     * one in a set.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Item) return false
        return id == other.id && mimeType == other.mimeType && uri == other.uri && path == other.path
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val ITEM_ID_CAPTURE = -1L

        @JvmStatic
        fun valueOf(cursor: Cursor): Item {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
            val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
            // getColumnIndex gives -1 when the cursor has no DATA column, which leaves path null
            // instead of throwing.
            val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            // The base table is chosen by mime type prefix. For example, image/jpeg with id 42
            // gives the images table's uri with 42 appended. The capture row gets no uri at all,
            // and any other or null type falls to the files table.
            val base = when {
                id == ITEM_ID_CAPTURE -> null
                mimeType?.startsWith("image/") == true -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                mimeType?.startsWith("video/") == true -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return Item(
                id,
                mimeType,
                base?.let { ContentUris.withAppendedId(it, id) },
                if (dataIndex >= 0) cursor.getString(dataIndex) else null
            )
        }
    }
}
