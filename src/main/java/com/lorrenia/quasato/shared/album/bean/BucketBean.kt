package com.lorrenia.quasato.shared.album.bean

import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import com.lorrenia.quasato.shared.album.bean.MediumBean.Companion.longOf
import com.lorrenia.quasato.shared.album.bean.MediumBean.Companion.stringOf
import kotlinx.parcelize.Parcelize

/** One folder (bucket) of the media store with its cover and how many media it holds. */
@Parcelize
data class BucketBean(
    val id: Long,
    val name: String?,
    val coverUri: Uri?,
    val count: Long
) : Parcelable {
    /** Whether this is the bucket of all media. */
    val isWholes: Boolean get() = id == BUCKET_ID_WHOLES

    /** The name the album pages show. */
    val title: String? get() = name

    companion object {
        /** The id of the bucket of all media. */
        const val BUCKET_ID_WHOLES = -1L

        /** The bucket of all media, selected when no folder is. */
        @JvmField
        val FAKE_WHOLES = BucketBean(-1L, null, null, 0L)

        /** Reads the bucket at the cursor's row (the album folders' cursor): bucket_id, bucket_display_name, uri (its cover) and count. */
        @JvmStatic
        fun valueOf(cursor: Cursor): BucketBean = BucketBean(
            cursor.longOf("bucket_id"),
            cursor.stringOf("bucket_display_name"),
            cursor.stringOf("uri")?.let { Uri.parse(it) },
            cursor.longOf("count")
        )
    }
}
