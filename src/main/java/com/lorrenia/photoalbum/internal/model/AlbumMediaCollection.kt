/*
 * Queries the picture table for one album's items, with the id, mime type and path columns that
 * Item.valueOf reads. The query is filtered by bucket id unless the album is the all album.
 * onCreate must come before load. The query runs on AlbumCollection's loader thread, so it waits
 * behind any album load already queued.
 */
package com.lorrenia.photoalbum.internal.model

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.lorrenia.photoalbum.internal.entity.Album

/**
 * Loads an album's pictures off the main thread (all the device's pictures for the "all" album),
 * newest first, and hands the cursor to the callbacks on the main thread.
 */
class AlbumMediaCollection {
    private var context: Context? = null
    private var callbacks: AlbumMediaCallbacks? = null

    interface AlbumMediaCallbacks {
        fun onAlbumMediaLoad(cursor: Cursor)
        fun onAlbumMediaReset()
    }

    fun onCreate(activity: FragmentActivity?, callbacks: AlbumMediaCallbacks) {
        context = activity?.applicationContext
        this.callbacks = callbacks
    }

    fun load(album: Album) {
        val ctx = context ?: return
        AlbumCollection.LOADER.execute {
            // The bucket id is passed as a selection argument rather than joined into the
            // selection text.
            val selection = if (album.isAll()) null else MediaStore.Images.Media.BUCKET_ID + "=?"
            val args = if (album.isAll()) null else arrayOf(album.id)
            val cursor = ctx.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA),
                selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC") ?: return@execute
            // If onDestroy detached the callbacks meanwhile, the cursor is closed here since no
            // one else will receive it.
            Handler(Looper.getMainLooper()).post { callbacks?.onAlbumMediaLoad(cursor) ?: cursor.close() }
        }
    }

    fun onDestroy() {
        callbacks?.onAlbumMediaReset()
        callbacks = null
    }
}
