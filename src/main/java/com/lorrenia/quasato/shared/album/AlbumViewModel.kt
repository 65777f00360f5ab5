/*
 * Builds a MediaStore Files selection with placeholders from the media types, the MIME types and
 * the bucket. It runs the query on the IO dispatcher and posts the cursor to cursorData on the
 * main thread; the cursor is null if the resolver returns none.
 */
package com.lorrenia.quasato.shared.album

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.shared.album.bean.BucketBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The device's media of a bucket (all buckets for BucketBean.BUCKET_ID_WHOLES) and types (images and videos for null), newest first, as a MediaStore cursor. */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    val cursorData = MutableLiveData<Cursor?>()

    fun loadCursor(mediaTypes: IntArray?, bucketId: Long, mimeTypes: Array<String>) {
        val types = mediaTypes ?: intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        val selection = StringBuilder()
        // There is one placeholder per value. With the default types and the MIME types image/jpeg
        // and video/mp4, the selection reads media_type IN (?,?) AND mime_type IN (?,?).
        selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append(" IN (").append(types.joinToString(",") { "?" }).append(")")
        selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (").append(mimeTypes.joinToString(",") { "?" }).append(")")
        // The order of the arguments must match the placeholders: the type numbers first, then the
        // MIME types, then the bucket id.
        val args = types.map { it.toString() } + mimeTypes
        // The all-media id adds no bucket condition. Any other id appends bucket_id = ? and puts
        // its value last.
        val allArgs = if (bucketId == BucketBean.BUCKET_ID_WHOLES) args else {
            selection.append(" AND bucket_id = ?")
            args + bucketId.toString()
        }
        viewModelScope.launch {
            val cursor = withContext(Dispatchers.IO) {
                getApplication<Application>().contentResolver.query(
                    MediaStore.Files.getContentUri("external"), null, selection.toString(),
                    allArgs.toTypedArray(), MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
                )
            }
            // This runs after withContext returns, so the LiveData is set on the main thread.
            cursorData.value = cursor
        }
    }
}
