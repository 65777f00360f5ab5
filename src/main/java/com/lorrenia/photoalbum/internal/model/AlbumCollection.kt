/*
 * Builds the album list from one query of every picture's bucket id and name, counting pictures
 * per bucket in first-seen order. It hands a MatrixCursor of Album rows to the callbacks. onCreate
 * must come before loadAlbums, or the load does nothing. onDestroy resets and detaches the
 * callbacks, after which a load still running reports to no one. The current selection is only an
 * index kept for the caller and restored from saved state.
 */
package com.lorrenia.photoalbum.internal.model

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.lorrenia.photoalbum.internal.entity.Album
import java.util.concurrent.Executors

/**
 * Loads the device's picture albums off the main thread: a cursor of [Album] rows, "all" first,
 * then each MediaStore bucket with its count. The callbacks get it on the loading thread.
 */
class AlbumCollection {
    private var context: Context? = null
    private var callbacks: AlbumCallbacks? = null
    private var currentSelection = 0

    interface AlbumCallbacks {
        fun onAlbumLoad(cursor: Cursor)
        fun onAlbumReset()
    }

    fun onCreate(activity: FragmentActivity?, callbacks: AlbumCallbacks) {
        context = activity?.applicationContext
        this.callbacks = callbacks
    }

    fun onRestoreInstanceState(state: Bundle?) {
        // A missing bundle or key restores position 0.
        currentSelection = state?.getInt(STATE_CURRENT_SELECTION, 0) ?: 0
    }

    fun getCurrentSelection(): Int = currentSelection

    fun setStateCurrentSelection(position: Int) {
        currentSelection = position
    }

    fun loadAlbums() {
        val ctx = context ?: return
        LOADER.execute {
            val albums = MatrixCursor(arrayOf(Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COUNT))
            val buckets = LinkedHashMap<String, Pair<String?, Long>>()
            ctx.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME), null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    // Rows without a bucket id are skipped, so they count neither in a bucket nor
                    // in the all album.
                    val id = c.getString(0) ?: continue
                    // Each row adds one to its bucket and keeps the latest name read; for example,
                    // three pictures in bucket 7 make its entry (name, 3).
                    buckets[id] = c.getString(1) to ((buckets[id]?.second ?: 0L) + 1)
                }
            }
            // The all row's count is the sum of the buckets, for example 3 + 5 = 8, and it is
            // added before any bucket so it is row 0.
            albums.addRow(arrayOf(Album.ALBUM_ID_ALL, "All", buckets.values.sumOf { it.second }))
            buckets.forEach { (id, value) -> albums.addRow(arrayOf(id, value.first, value.second)) }
            callbacks?.onAlbumLoad(albums)
        }
    }

    fun onDestroy() {
        callbacks?.onAlbumReset()
        callbacks = null
    }

    companion object {
        private const val STATE_CURRENT_SELECTION = "state_current_selection"
        /**
         * One daemon thread runs loads in the order asked and is shared with AlbumMediaCollection;
         * as a daemon it never keeps the process alive.
         */
        internal val LOADER = Executors.newSingleThreadExecutor { Thread(it, "album-loader").apply { isDaemon = true } }
    }
}
